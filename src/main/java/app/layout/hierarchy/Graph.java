package app.layout.hierarchy;

import app.base.Node;
import app.base.NodeList;

/**
 * A nesting of nodes in groups.
 */
public interface Graph {
    boolean isGroup(Node node);

    /** The nodes directly inside the group. */
    NodeList getChildren(Node group);
}

package app.layout.grouping;

import app.base.Node;
import app.base.NodeList;

/**
 * The groups of a graph, as long as they are not disposed.
 */
public interface GroupingRegistry {
    boolean isGroup(Node node);

    /** The nodes directly inside the group. */
    NodeList getChildren(Node group);

    /** Drops what the registry holds. */
    void dispose();
}

package app.table;

import app.base.Node;

/**
 * Which nodes a node spec takes.
 */
public interface NodeFilter {
    boolean accepts(Node node);
}

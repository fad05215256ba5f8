package app.layout.force.grid;

import app.base.NodeList;

/**
 * A place of a grid that holds nodes.
 */
public interface Vertex {
    NodeList getNodes();
}

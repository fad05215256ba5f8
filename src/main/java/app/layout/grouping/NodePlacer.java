package app.layout.grouping;

import layout.LayoutGraph;

/**
 * Places the nodes of a graph, as the caller of a layout wants them.
 */
public interface NodePlacer {
    void placeNodes(LayoutGraph graph);
}

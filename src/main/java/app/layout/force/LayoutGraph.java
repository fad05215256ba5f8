package app.layout.force;

import app.base.Edge;
import app.base.Node;

/**
 * The force model as the forces see it: node states, springs and the run's averages.
 */
public interface LayoutGraph {
    LayoutNode getLayoutNode(Node node);

    EdgeSpring getSpring(Edge edge);

    int nodeCount();

    /** The mean energy of the nodes. */
    double getMeanEnergy();

    /** The mean length of the nodes' displacements. */
    double getMeanDisplacement();

    /** The graph the model was made from. */
    layout.LayoutGraph baseGraph();
}

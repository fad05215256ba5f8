package app.layout.force;

/**
 * A spring along an edge.
 */
interface Spring {
    /** The gap between the nodes' surfaces at rest. */
    double getRestLength();

    /** The centre-to-centre length at rest. */
    double getLength();
}

package app.layout.force;

/**
 * The last three displacement lengths of a node, and the changes between them.
 */
class NodeHistory {
    private int count;
    private double last, beforeLast, third;

    /** Records the length of the node's latest displacement. */
    void record(Point3 displacement) {
        third = beforeLast;
        beforeLast = last;
        last = Math.sqrt(displacement.getX() * displacement.getX()
            + displacement.getY() * displacement.getY() + displacement.getZ() * displacement.getZ());
        count++;
    }

    /** How much the latest length grew over the one before; 0 until two were recorded. */
    double getLatestDelta() {
        return count < 2 ? 0 : last - beforeLast;
    }

    /** The delta one record earlier; 0 until three were recorded. */
    double getPreviousDelta() {
        return count < 3 ? 0 : beforeLast - third;
    }
}

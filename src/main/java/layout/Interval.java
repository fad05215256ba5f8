package layout;

import app.base.OrderedList;

/**
 * An event of the sweep of {@link SlotLayout} over the x axis. It starts at {@code low} and
 * reaches to {@link #getHigh()}.
 */
abstract class Interval {
    double low;

    Interval(double low) {
        this.low = low;
    }

    /** The right end of what this event covers. */
    abstract double getHigh();

    /** Orders events at the same x: openings (0) before points (1) before closings (2). */
    int phase() {
        return 1;
    }

    /**
     * Handles this event while slots are built.
     *
     * @param cu the list of open events, unused by most events
     * @param cb the edge segments crossing the current cut
     * @param last the current slot
     * @param sl the entries of each edge's points, by edge index
     * @param a the slot of each node, by node index
     */
    abstract void process(OrderedList cu, OrderedList cb, Slot last, SlotEntry[][] sl, Slot[] a);
}

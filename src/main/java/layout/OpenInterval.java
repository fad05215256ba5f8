package layout;

import app.base.OrderedList;

/**
 * Marks where a connected run of node boxes starts (opening) or ends in the sweep of
 * {@link SlotLayout}. An opening marker reaches to the run's {@code end}, so no cut is made
 * inside the run.
 */
class OpenInterval extends Interval {
    final boolean opening;
    double end;

    OpenInterval(double low, boolean opening) {
        super(low);
        this.opening = opening;
        this.end = low;
    }

    double getHigh() {
        return end;
    }

    int phase() {
        return opening ? 0 : 2;
    }

    /** A marker holds no node and no edge point: it acts only through its extent. */
    void process(OrderedList cu, OrderedList cb, Slot last, SlotEntry[][] sl, Slot[] a) {
    }
}

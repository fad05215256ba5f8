package layout;

import java.util.Comparator;

/**
 * Orders the crossings of a slot boundary by height, from top to bottom.
 */
class SlotComparator implements Comparator<Object> {
    /** The order is the same for every layout. */
    SlotComparator(SlotLayout layout) {
    }

    public int compare(Object o1, Object o2) {
        return Double.compare(((SlotEntry) o1).crossingY, ((SlotEntry) o2).crossingY);
    }
}

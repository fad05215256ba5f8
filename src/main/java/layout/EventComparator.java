package layout;

import java.util.Comparator;

/**
 * Orders sweep events by x. At the same x, openings come before edge points, and these before
 * closings, so that touching boxes count as one run. Remaining ties go to the given comparator,
 * or keep their order when it is null.
 */
class EventComparator implements Comparator<Object> {
    private final Comparator<Object> ties;

    EventComparator(Comparator<Object> ties) {
        this.ties = ties;
    }

    public int compare(Object o1, Object o2) {
        Interval a = (Interval) o1, b = (Interval) o2;
        int c = Double.compare(a.low, b.low);
        if (c == 0) c = Integer.compare(a.phase(), b.phase());
        if (c == 0 && ties != null) c = ties.compare(o1, o2);
        return c;
    }
}

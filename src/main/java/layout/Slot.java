package layout;

import app.base.OrderedList;

import java.awt.geom.Rectangle2D;

/**
 * One slot of {@link SlotLayout}: a vertical strip of the original drawing that ends at
 * {@code boundary}, and the offset (dx, dy) by which it is moved below the slot before it.
 */
class Slot {
    int index;
    double boundary;
    double dx, dy;
    /** The extent of the slot's nodes and crossings; empty (negative size) at first. */
    final Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
    /** The nodes of the slot. */
    final OrderedList nodes = new OrderedList();
    /** The entries whose segments cross this slot's boundary. */
    final OrderedList entries = new OrderedList();
    /** The segments that cross the boundary when the slot is closed; null for the last slot. */
    OrderedList crossing;

    Slot(double boundary) {
        this.boundary = boundary;
    }
}

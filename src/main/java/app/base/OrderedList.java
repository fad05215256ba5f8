package app.base;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A doubly linked list whose cells can be held and inserted at.
 */
public class OrderedList extends AbstractList<Object> {
    private ListCell head, tail;
    private int size;

    public OrderedList() {
    }

    /** A list with the elements of other, in their order. */
    public OrderedList(OrderedList other) {
        for (ListCell c = other.head; c != null; c = c.next) {
            add(c.info);
        }
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /** The position of the first cell that holds o, or -1. */
    public int indexOf(Object o) {
        int i = 0;
        for (ListCell c = head; c != null; c = c.next, i++) {
            if (c.info == o) return i;
        }
        return -1;
    }

    public ListCell firstCell() {
        return head;
    }

    public ListCell lastCell() {
        return tail;
    }

    public Object first() {
        return head.info;
    }

    public Object last() {
        return tail.info;
    }

    /** Removes the first element and returns it. */
    public Object pop() {
        Object o = head.info;
        remove(o);
        return o;
    }

    /** Appends o. */
    public boolean add(Object o) {
        insertAfter(o, tail);
        return true;
    }

    /** Inserts o so that it stands at position index. */
    public void add(int index, Object o) {
        if (index == size) {
            insertAfter(o, tail);
        } else {
            insertBefore(o, cellAt(index));
        }
    }

    public Object get(int index) {
        return cellAt(index).info;
    }

    /** Inserts o before cell and returns the new cell. */
    public ListCell insertBefore(Object o, ListCell cell) {
        if (cell == null) {
            return insertAfter(o, tail);
        }
        ListCell c = new ListCell(o);
        c.next = cell;
        c.prev = cell.prev;
        if (cell.prev == null) head = c; else cell.prev.next = c;
        cell.prev = c;
        size++;
        return c;
    }

    /** Inserts o after cell (at the front when cell is null) and returns the new cell. */
    public ListCell insertAfter(Object o, ListCell cell) {
        ListCell c = new ListCell(o);
        c.prev = cell;
        c.next = cell == null ? head : cell.next;
        if (c.next == null) tail = c; else c.next.prev = c;
        if (cell == null) head = c; else cell.next = c;
        size++;
        return c;
    }

    /** Removes the first cell that holds o; returns whether there was one. */
    public boolean remove(Object o) {
        for (ListCell c = head; c != null; c = c.next) {
            if (c.info == o) {
                if (c.prev == null) head = c.next; else c.prev.next = c.next;
                if (c.next == null) tail = c.prev; else c.next.prev = c.prev;
                size--;
                return true;
            }
        }
        return false;
    }

    /** Sorts the elements; equal elements keep their order. */
    public void sort(Comparator c) {
        Object[] a = new Object[size];
        int i = 0;
        for (ListCell cell = head; cell != null; cell = cell.next) {
            a[i++] = cell.info;
        }
        Arrays.sort(a, c);
        i = 0;
        for (ListCell cell = head; cell != null; cell = cell.next) {
            cell.info = a[i++];
        }
    }

    private ListCell cellAt(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index " + index + ", size " + size);
        }
        ListCell c = head;
        for (int i = 0; i < index; i++) {
            c = c.next;
        }
        return c;
    }
}

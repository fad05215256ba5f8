package app.table;

/**
 * A pair of 64-bit values mixed into seeds for the string tables and the name keys of the
 * falloff classes. The mix is a plain deterministic one.
 */
public final class HashNode {
    private final long a;
    private final long b;

    private HashNode(long a, long b) {
        this.a = a;
        this.b = b;
    }

    public static HashNode create(long a, long b, Object owner) {
        return new HashNode(a, b);
    }

    public static HashNode intern(long a, long b, Object owner) {
        return create(a, b, owner);
    }

    /** Mixes x with both values of this node. */
    public long hash(long x) {
        long h = a ^ Long.rotateLeft(b, 17) ^ x;
        h *= 0x9E3779B97F4A7C15L;
        return h ^ (h >>> 31);
    }
}

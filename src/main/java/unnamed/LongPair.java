/*
 * Holds two longs as a value with field-by-field equality. The first field is compared through
 * PackedCompare.same and the second with ==.
 */
package unnamed;

/**
 * Immutable pair of two long values.
 */
public final class LongPair {
    public static final LongPair ZERO = new LongPair(0L, 0L);

    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LongPair)) return false;
        LongPair that = (LongPair) other;
        return PackedCompare.same(this.first, that.first) && this.second == that.second;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the first hash plus the second, so (1, 2) hashes to 31 * 1 + 2 =
        // 33.
        return 31 * Long.hashCode(first) + Long.hashCode(second);
    }
}

/*
 * Boxes a long that packs two 32-bit integers, high half first. Equality and hashing use the whole
 * long, and printing gives "A x B".
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class FloatUtils {

    public long packedSize;

    public static FloatUtils box(long v) {
        FloatUtils value = new FloatUtils();
        value.packedSize = v;
        // Publishes packedSize before the box is returned.
        VarHandle.storeStoreFence();
        return value;
    }

    public static String toString(long v) {
        // The high 32 bits give the first number and the low 32 bits the second, e.g. (3L << 32) |
        // 5 prints "3 x 5".
        return (int) (v >> 32) + " x " + (int) (v & 4294967295L);
    }

    public static boolean equalsPacked(long j, long j2) {
        return j == j2;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof FloatUtils) && packedSize == ((FloatUtils) obj).packedSize;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(packedSize);
    }

    @Override
    public String toString() {
        return toString(packedSize);
    }
}

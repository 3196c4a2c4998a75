/*
 * A Box over a long array. Its equality, hash and text all go through java.util.Arrays, so holders
 * with equal contents are equal, and a null array equals only another null.
 */
package unnamed;

import java.util.Arrays;

/** Holder for one long array (serial name LongArrayValue); equal by contents. */
public final class LongArrayValue implements Box {
    /**
     * Changing the elements changes hashCode, so a holder used as a hash key must not be mutated.
     */
    public long[] value;

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof LongArrayValue && Arrays.equals(((LongArrayValue) other).value, this.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.value);
    }

    @Override
    public String toString() {
        return "LongArrayValue(value=" + Arrays.toString(this.value) + ")";
    }
}

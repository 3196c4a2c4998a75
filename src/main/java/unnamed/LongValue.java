/*
 * Serializable mutable box for a long with value equality: two instances are equal when their
 * values match, and hashCode and toString follow the value.
 */
package unnamed;

import androidx.savedstate.serialization.serializers.LongValue$Companion;

import kotlinx.serialization.Serializable;

@Serializable
public final class LongValue implements Box {
    public static final LongValue$Companion Companion = new LongValue$Companion();
    public long value;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LongValue)) {
            return false;
        }
        LongValue other2 = (LongValue) other;
        return this.value == other2.value;
    }

    public int hashCode() {
        return Long.hashCode(this.value);
    }

    public String toString() {
        return "LongValue(value=" + this.value + ")";
    }
}

package unnamed;

/** Holder for one int value (serial name IntValue). Equality and hashing use only that value. */
public final class IntValue implements Box {
    public int value;

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof IntValue && ((IntValue) other).value == this.value;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public String toString() {
        return "IntValue(value=" + this.value + ")";
    }
}

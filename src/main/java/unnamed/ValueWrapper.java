/*
 * Wraps a single xr1 returned by a(); equality and hashing delegate to it.
 */
package unnamed;

public final class ValueWrapper extends fj1 {
    public final xr1 value;

    public ValueWrapper(xr1 value) {
        this.value = value;
    }

    @Override
    public final xr1 a() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        // value must be non-null, since equals and hashCode call it directly.
        return this == obj || ((obj instanceof ValueWrapper) && this.value.equals(((ValueWrapper) obj).value));
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}

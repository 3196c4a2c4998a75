/*
 * Mutable index and value pair with value-based equality; a null value hashes as 0, so index 2
 * with null hashes to 62. Mutating a field after insertion into a hash collection changes its
 * hash.
 */
package unnamed;

public final class IndexedValue {
    public int index;
    public Object value;

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IndexedValue)) {
            return false;
        }
        IndexedValue indexedValue = (IndexedValue) other;
        return this.index == indexedValue.index && CollectionUtils.areEqual(this.value, indexedValue.value);
    }

    public final int hashCode() {
        int m = Integer.hashCode(this.index) * 31;
        return m + (this.value == null ? 0 : this.value.hashCode());
    }

    public final String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ')';
    }
}

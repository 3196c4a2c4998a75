/*
 * Immutable pair of row and column counts, compared field by field and hashed from both counts,
 * with a text form built by HashUtils.concat.
 */
package unnamed;

public final class CollectionInfo {
    public final int rowCount;
    public final int columnCount;

    public CollectionInfo(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CollectionInfo)) return false;

        CollectionInfo other = (CollectionInfo) o;
        if (this.rowCount != other.rowCount) return false;
        return this.columnCount == other.columnCount;
    }

    public int hashCode() {
        int result = Integer.hashCode(rowCount);
        // Integer.hashCode returns the int itself, so rowCount 2 and columnCount 3 give 31 * 2 + 3
        // = 65.
        result = 31 * result + Integer.hashCode(columnCount);
        return result;
    }

    public String toString() {
        return HashUtils.concat("CollectionInfo(rowCount=", rowCount, ", columnCount=", columnCount, ")");
    }
}

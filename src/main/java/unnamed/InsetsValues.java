/*
 * Mutable holder for four integer edges, with equality, hashing and printing based on all four
 * values.
 */
package unnamed;

public final class InsetsValues {
    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public boolean equals(Object other) {
        // The fields are mutable, so an instance changed after being put in a hash-based
        // collection no longer matches its old hash.
        return this == other || (other instanceof InsetsValues
                && left == ((InsetsValues) other).left
                && top == ((InsetsValues) other).top
                && right == ((InsetsValues) other).right
                && bottom == ((InsetsValues) other).bottom);
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with multiplier 31, e.g. left=1, top=2, right=3, bottom=4
        // gives ((33*31+3)*31)+4 = 31810.
        return ((((left * 31) + top) * 31) + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "InsetsValues(" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ")";
    }
}

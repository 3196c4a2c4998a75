/*
 * Cross-axis alignment that delegates to a VerticalAlignment; two instances are equal when gl.i
 * accepts their alignments, and the hash uses only the alignment's bias.
 */
package unnamed;

public final class VerticalCrossAxis extends CrossAxisAlignment {
    public VerticalAlignment alignment;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerticalCrossAxis)) {
            return false;
        }
        VerticalCrossAxis verticalCrossAxis = (VerticalCrossAxis) obj;
        if (!gl.i(this.alignment, verticalCrossAxis.alignment)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.alignment.bias);
    }

    @Override
    public final int calculateAlignment(int available, int childSize, Constraints2 constraints2) {
        // align receives the child size first and the available space second, the reverse of this
        // method's parameter order; the constraints are not used.
        return this.alignment.align(childSize, available);
    }

    @Override
    public final String toString() {
        return "VerticalCrossAxisAlignment(vertical=" + this.alignment + ")";
    }
}

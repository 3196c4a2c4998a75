/*
 * Immutable value pairing a selection's start and end anchors with a handlesCrossed flag. equals,
 * hashCode and toString are all based on those three fields.
 */
package unnamed;

public final class Selection {
    public final Anchor start;
    public final Anchor end;
    public final boolean handlesCrossed;

    public Selection(Anchor start, Anchor end, boolean handlesCrossed) {
        this.start = start;
        this.end = end;
        this.handlesCrossed = handlesCrossed;
    }

    /**
     * changed is a bitmask: bit 1 keeps the existing start and bit 2 keeps the existing end, while
     * handlesCrossed always comes from the argument. With changed=3, the old start and end are
     * returned.
     */
    public static Selection copy(Selection selection, Anchor anchor, Anchor anchor2, boolean handlesCrossed, int changed) {
        if ((changed & 1) != 0) {
            anchor = selection.start;
        }
        if ((changed & 2) != 0) {
            anchor2 = selection.end;
        }
        // Throws NullPointerException on a null selection even when changed is 0.
        selection.getClass();
        return new Selection(anchor, anchor2, handlesCrossed);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Selection)) return false;
        Selection otherSelection = (Selection) other;
        if (!CommonUtils.areEqual(this.start, otherSelection.start)) return false;
        if (!CommonUtils.areEqual(this.end, otherSelection.end)) return false;
        return this.handlesCrossed == otherSelection.handlesCrossed;
    }

    @Override
    public final int hashCode() {
        // Computes (start*31 + end)*31 + flag over the same three fields that equals compares, so
        // equal selections hash alike.
        int h = this.start.hashCode() * 31;
        h += this.end.hashCode();
        h *= 31;
        return h + Boolean.hashCode(this.handlesCrossed);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Selection(start=");
        sb.append(this.start);
        sb.append(", end=");
        sb.append(this.end);
        sb.append(", handlesCrossed=");
        return HashUtils.appendField(sb, this.handlesCrossed, ")");
    }
}

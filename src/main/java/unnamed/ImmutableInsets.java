/*
 * Immutable left, top, right and bottom insets in integer units, convertible to and from
 * android.graphics.Insets. The factory methods return the shared empty instance for all-zero
 * values, so zero insets do not allocate, while equality stays value-based, so callers must not
 * rely on identity.
 */
package unnamed;

import android.graphics.Insets;

public final class ImmutableInsets {

    /**
     * Shared all-zero instance that of returns whenever all four sides are 0.
     */
    public static final ImmutableInsets empty;

    public final int bottom;

    public final int left;

    public final int right;

    public final int top;

    public ImmutableInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static final ImmutableInsets of(int left, int top, int right, int bottom) {
        // Example: of(0, 0, 0, 0) returns empty itself, while of(0, 1, 0, 0) builds a new
        // instance.
        return left == 0 && top == 0 && right == 0 && bottom == 0 ? empty : new ImmutableInsets(left, top, right, bottom);
    }

    public static final ImmutableInsets fromPlatform(Insets insets) {

        // Going through of rather than the constructor keeps the shared empty instance for zero
        // platform insets.
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toPlatform() {
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            Class otherClass;
            if (other != null) {
                otherClass = other.getClass();
            } else {
                otherClass = null;
            }

            // Requires the exact class rather than instanceof, so even a subclass with equal sides
            // is unequal.
            if (ImmutableInsets.class == otherClass) {
                ImmutableInsets insets = (ImmutableInsets) other;
                if (this.bottom != insets.bottom) {
                    return false;
                } else if (this.left != insets.left) {
                    return false;
                } else if (this.right != insets.right) {
                    return false;
                } else {
                    return this.top == insets.top;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Example: sides (1, 2, 3, 4) hash to ((1*31+2)*31+3)*31+4 = 31810; integer overflow just
        // wraps, as usual for hash codes.
        return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
    }

    @Override
    public final String toString() {
        return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + "}";
    }

    static {
        empty = new ImmutableInsets(0, 0, 0, 0);
    }

}

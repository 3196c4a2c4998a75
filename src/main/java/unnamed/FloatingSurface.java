/*
 * An immutable value describing a floating surface: bounds, x and y scale, and a corner weight,
 * with a corner radius derived from the bounds. Equality, hashing and text also fold in a fixed
 * alpha of 1.0 and visible set to true. Because those never vary, two instances differ only
 * through the four stored fields.
 */
package unnamed;

public final class FloatingSurface {

    public final RectF2 bounds;
    public final float scaleX;
    public final float scaleY;
    public final float cornerWeight;

    public FloatingSurface(RectF2 bounds, float scaleX, float scaleY, float cornerWeight) {
        this.bounds = bounds;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.cornerWeight = cornerWeight;
    }

    /**
     * Half the shorter side, floored at zero for inverted bounds; for example, 200 wide by 80 tall
     * gives 40. cornerWeight plays no part.
     */
    public final float getCornerRadius() {
        RectF2 bounds = this.bounds;
        float radius = Math.min(bounds.right - bounds.left, bounds.bottom - bounds.top) * 0.5f;
        return radius < 0.0f ? 0.0f : radius;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatingSurface)) {
            return false;
        }
        FloatingSurface other = (FloatingSurface) obj;
        // Float.compare treats NaN as equal to NaN but 0.0 and -0.0 as different, unlike ==.
        return this.bounds.equals(other.bounds)
                && Float.compare(this.scaleX, other.scaleX) == 0
                && Float.compare(this.scaleY, other.scaleY) == 0
                && Float.compare(this.cornerWeight, other.cornerWeight) == 0
                && Float.compare(1.0f, 1.0f) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds bounds, then scaleX, scaleY and cornerWeight, then the constant 1.0 and true, each
        // step multiplying by 31, in the same order as equals.
        return ComposerHelpers.hashBoolean(true, ComposerHelpers.hashFloat(ComposerHelpers.hashFloat(ComposerHelpers.hashFloat(ComposerHelpers.hashFloat(this.bounds.hashCode() * 31, 31, this.scaleX), 31, this.scaleY), 31, this.cornerWeight), 31, 1.0f), 31);
    }

    @Override
    public final String toString() {
        return "CouiFloatingSurface(bounds=" + this.bounds + ", scaleX=" + this.scaleX + ", scaleY=" + this.scaleY + ", cornerWeight=" + this.cornerWeight + ", alpha=1.0, visible=true, cornerRadius=null)";
    }
}

/*
 * Mutable style record for bordered text: font family with features and weight, start and end
 * colors with their alphas, corner radius, line limits and four paddings. equals and hashCode each
 * cover every field, so two styles match exactly when all of their fields match.
 */
package unnamed;

import java.util.List;

public final class BorderStyle extends NodeBase {
    public String fontFamily;
    public List features;
    public int weight;
    public Lens startColor;
    public float startAlpha;
    public Lens endColor;
    public float endAlpha;
    public float cornerRadius;
    public int lineCount;
    public int maxLines;
    public float paddingStart;
    public float paddingTop;
    public float paddingEnd;
    public float paddingBottom;

    /**
     * Requires the exact same class, not merely a subtype. Floats are compared with ==, so a NaN
     * field makes a style unequal to any copy of itself, while 0.0 and -0.0 match. fontFamily is
     * dereferenced directly and must be non-null; the colors and features go through
     * Equality.areEqual.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BorderStyle.class != obj.getClass()) {
            return false;
        }
        BorderStyle borderStyle = (BorderStyle) obj;
        return this.fontFamily.equals(borderStyle.fontFamily) && Equality.areEqual(this.startColor, borderStyle.startColor) && this.startAlpha == borderStyle.startAlpha && Equality.areEqual(this.endColor, borderStyle.endColor) && this.endAlpha == borderStyle.endAlpha && this.cornerRadius == borderStyle.cornerRadius && this.lineCount == borderStyle.lineCount && this.maxLines == borderStyle.maxLines && this.paddingStart == borderStyle.paddingStart && this.paddingTop == borderStyle.paddingTop && this.paddingEnd == borderStyle.paddingEnd && this.paddingBottom == borderStyle.paddingBottom && this.weight == borderStyle.weight && Equality.areEqual(this.features, borderStyle.features);
    }

    /**
     * Starts from 31 times the fontFamily hash and folds in each further field with multiplier 31.
     * A null color contributes 0, and weight is added last without another multiply.
     */
    public final int hashCode() {
        int hash = HashUtils.mixObject(this.fontFamily.hashCode() * 31, 31, this.features);
        Lens startColor = this.startColor;
        hash = FloatHashing.mixFloat((hash + (startColor != null ? startColor.hashCode() : 0)) * 31, 31, this.startAlpha);
        Lens endColor = this.endColor;
        hash = FloatHashing.mixFloat(FloatHashing.mixFloat((hash + (endColor != null ? endColor.hashCode() : 0)) * 31, 31, this.endAlpha), 31, this.cornerRadius);
        hash = HashUtils.mixInt(this.lineCount, hash, 31);
        hash = FloatHashing.mixFloat(FloatHashing.mixFloat(FloatHashing.mixFloat(FloatHashing.mixFloat(HashUtils.mixInt(this.maxLines, hash, 31), 31, this.paddingStart), 31, this.paddingTop), 31, this.paddingEnd), 31, this.paddingBottom);
        return Integer.hashCode(this.weight) + hash;
    }
}

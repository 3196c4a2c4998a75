/*
 * Value holder for a color, an opacity and a dark flag, with equality, hashing and text form all
 * built from the three fields.
 */
package unnamed;

public final class GradientTint {
    public long color;
    public float opacity;
    public boolean dark;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GradientTint)) {
            return false;
        }
        GradientTint gradientTint = (GradientTint) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return ColorValue.areEqual(this.color, gradientTint.color) && Float.compare(this.opacity, gradientTint.opacity) == 0 && this.dark == gradientTint.dark;
    }

    @Override
    public final int hashCode() {
        // The color is hashed by its raw long bits, while equals goes through ColorValue.areEqual,
        // so colors equal there must share those bits for hashing to stay consistent.
        int hash = ComposerHelpers.mixFloatHash(Long.hashCode(this.color) * 31, 31, this.opacity);
        return Boolean.hashCode(this.dark) + hash;
    }

    @Override
    public final String toString() {
        String colorText = ColorValue.toText(this.color);
        float opacity = this.opacity;
        boolean dark = this.dark;
        StringBuilder sb = new StringBuilder("CouiGradientTint(color=");
        sb.append(colorText);
        sb.append(", opacity=");
        sb.append(opacity);
        sb.append(", dark=");
        return HashUtils.appendAndClose(sb, dark, ")");
    }
}

/*
 * Immutable value object for toolbar appearance: a dark flag, two shapes, material and shadow
 * functions, two packed colors, a text style and a glow switch. copy derives a variant that swaps
 * in new material and shadow functions. equals, hashCode and toString all cover the same nine
 * fields, and they compare and print the two colors through ColorValue.
 */
package unnamed;

import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CouiToolbarStyle {
    public final boolean dark;
    public final Shape circleShape;
    public final Shape capsuleShape;
    public final Function1 material;
    public final Function1 shadow;
    /**
     * Color kept as a packed long; compared with ColorValue.isEqual and printed as hex, not as a
     * raw number.
     */
    public final long contentColor;
    /**
     * The only field that hashCode treats as possibly null, mapping null to 0.
     */
    public final Object textStyle;
    public final long cursorColor;
    public final boolean contourGlowEnabled;

    public CouiToolbarStyle(boolean dark, Shape circleShape, Shape capsuleShape, Function1 material,
                            Function1 shadow, long contentColor, Object textStyle, long cursorColor, boolean contourGlowEnabled) {
        this.dark = dark;
        this.circleShape = circleShape;
        this.capsuleShape = capsuleShape;
        this.material = material;
        this.shadow = shadow;
        this.contentColor = contentColor;
        this.textStyle = textStyle;
        this.cursorColor = cursorColor;
        this.contourGlowEnabled = contourGlowEnabled;
    }

    /**
     * Every field except material and shadow is carried over from source unchanged; source must
     * not be null.
     */
    public static CouiToolbarStyle copy(CouiToolbarStyle source, Function1 material, Function1 shadow) {
        boolean dark = source.dark;
        Shape circleShape = source.circleShape;
        Shape capsuleShape = source.capsuleShape;
        long contentColor = source.contentColor;
        Object textStyle = source.textStyle;
        long cursorColor = source.cursorColor;
        boolean contourGlowEnabled = source.contourGlowEnabled;

        // getClass on a null reference throws NullPointerException, so these calls reject a null
        // circleShape, material or shadow before the new style is built.
        circleShape.getClass();
        material.getClass();
        shadow.getClass();

        return new CouiToolbarStyle(
                dark, circleShape, capsuleShape, material, shadow,
                contentColor, textStyle, cursorColor, contourGlowEnabled
        );
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CouiToolbarStyle)) return false;
        CouiToolbarStyle other = (CouiToolbarStyle) obj;
        // Possibly-null fields go through Intrinsics.areEqual, but capsuleShape is dereferenced
        // directly, so this object's capsuleShape must be non-null.
        return this.dark == other.dark &&
                Intrinsics.areEqual(this.circleShape, other.circleShape) &&
                this.capsuleShape.equals(other.capsuleShape) &&
                Intrinsics.areEqual(this.material, other.material) &&
                Intrinsics.areEqual(this.shadow, other.shadow) &&
                ColorValue.isEqual(this.contentColor, other.contentColor) &&
                Intrinsics.areEqual(this.textStyle, other.textStyle) &&
                ColorValue.isEqual(this.cursorColor, other.cursorColor) &&
                this.contourGlowEnabled == other.contourGlowEnabled;
    }

    @Override
    public final int hashCode() {
        // circleShape, capsuleShape, material and shadow are dereferenced here and must be
        // non-null.
        int h = Boolean.hashCode(this.dark);
        h = 31 * h + this.circleShape.hashCode();
        h = 31 * h + this.capsuleShape.hashCode();
        h = 31 * h + this.material.hashCode();
        h = 31 * h + this.shadow.hashCode();
        // These grouped lines fold each following multiply by 31 into the current step, so the
        // result equals the plain chain h = 31 * h + field for contentColor, textStyle,
        // cursorColor and contourGlowEnabled.
        h = (31 * h + Long.hashCode(this.contentColor)) * 31;
        h = (h + (this.textStyle == null ? 0 : this.textStyle.hashCode())) * 31;
        int after = (h + Long.hashCode(this.cursorColor)) * 31;
        return after + Boolean.hashCode(this.contourGlowEnabled);
    }

    @Override
    public final String toString() {
        String contentColor = ColorValue.toHexString(this.contentColor);
        String cursorColor = ColorValue.toHexString(this.cursorColor);
        StringBuilder sb = new StringBuilder("CouiToolbarStyle(dark=");
        sb.append(this.dark);
        sb.append(", circleShape=");
        sb.append(this.circleShape);
        sb.append(", capsuleShape=");
        sb.append(this.capsuleShape);
        sb.append(", material=");
        sb.append(this.material);
        sb.append(", shadow=");
        sb.append(this.shadow);
        sb.append(", contentColor=");
        sb.append(contentColor);
        sb.append(", textStyle=");
        sb.append(this.textStyle);
        sb.append(", cursorColor=");
        sb.append(cursorColor);
        sb.append(", contourGlowEnabled=");
        sb.append(this.contourGlowEnabled);
        // Appends a fixed contourStyle=null entry that no field supplies.
        sb.append(", contourStyle=null)");
        return sb.toString();
    }
}

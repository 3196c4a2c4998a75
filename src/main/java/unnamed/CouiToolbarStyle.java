package unnamed;

/**
 * Immutable style value; equals, hashCode and toString cover the same nine fields, so a new field
 * needs all three updated.
 */
public final class CouiToolbarStyle {
    public final boolean dark;
    public final ShapeProvider circleShape;
    public final ShapeProvider capsuleShape;
    public final UnaryFunction material;
    public final UnaryFunction shadow;
    public final long contentColor;
    public final TextStyling textStyle;
    public final long cursorColor;
    public final boolean contourGlowEnabled;

    public CouiToolbarStyle(boolean dark, ShapeProvider circleShape, ShapeProvider capsuleShape, UnaryFunction material,
                            UnaryFunction shadow, long contentColor, TextStyling textStyle, long cursorColor, boolean contourGlowEnabled) {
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
     * Keeps every field of source except material and shadow, which are replaced.
     */
    public static CouiToolbarStyle copy(CouiToolbarStyle source, UnaryFunction material, UnaryFunction shadow) {
        boolean dark = source.dark;
        ShapeProvider circleShape = source.circleShape;
        ShapeProvider capsuleShape = source.capsuleShape;
        long contentColor = source.contentColor;
        TextStyling textStyle = source.textStyle;
        long cursorColor = source.cursorColor;
        boolean contourGlowEnabled = source.contourGlowEnabled;

        // These calls fail fast with NullPointerException when circleShape, material, shadow or
        // textStyle is null.
        circleShape.getClass();
        material.getClass();
        shadow.getClass();
        textStyle.getClass();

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
        // Colors are packed longs compared through ColorValue rather than by reference.
        return this.dark == other.dark &&
                Equality.areEqual(this.circleShape, other.circleShape) &&
                this.capsuleShape.equals(other.capsuleShape) &&
                Equality.areEqual(this.material, other.material) &&
                Equality.areEqual(this.shadow, other.shadow) &&
                ColorValue.isEqual(this.contentColor, other.contentColor) &&
                Equality.areEqual(this.textStyle, other.textStyle) &&
                ColorValue.isEqual(this.cursorColor, other.cursorColor) &&
                this.contourGlowEnabled == other.contourGlowEnabled;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with factor 31; the shape and function fields are
        // dereferenced, so they must not be null.
        int h = Boolean.hashCode(this.dark);
        h = 31 * h + this.circleShape.hashCode();
        h = 31 * h + this.capsuleShape.hashCode();
        h = 31 * h + this.material.hashCode();
        h = 31 * h + this.shadow.hashCode();
        h = HashUtils.mix(31 * h, 31, this.contentColor);
        h = HashUtils.combine(this.textStyle, h, 31);
        int after = HashUtils.mix(h, 31, this.cursorColor);
        return ComposerHelpers.mixBoolean(this.contourGlowEnabled, after, 31);
    }

    @Override
    public final String toString() {
        // Colors print as hex strings, and the text always ends with a fixed contourStyle=null.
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
        return HashUtils.finish(sb, this.contourGlowEnabled, ", contourStyle=null)");
    }
}

/*
 * Immutable rounded rectangle made of four float edges and four corner radii, each radius packing
 * an x and a y float into one long. Equality compares edges with Float.compare and radii with
 * ComposedModifiers.equalsLong, and hashCode mixes the same eight values. toString prints the
 * edges and then collapses the radii. It prints one value when all four corners match with equal x
 * and y, an x and y pair when the corners match but x differs from y, and all four corners
 * otherwise.
 */
package unnamed;

public final class RoundRect {
    public final float left;
    public final float top;
    public final long topLeftCornerRadius;
    public final long topRightCornerRadius;
    public final long bottomRightCornerRadius;
    public final long bottomLeftCornerRadius;
    public final float right;
    public final float bottom;

    /**
     * Arguments run left, top, right, bottom, then radii clockwise from top-left.
     */
    public RoundRect(float f, float f2, float f3, float f4, long j, long j2, long j3, long j4) {
        this.left = f;
        this.top = f2;
        this.right = f3;
        this.bottom = f4;
        this.topLeftCornerRadius = j;
        this.topRightCornerRadius = j2;
        this.bottomRightCornerRadius = j3;
        this.bottomLeftCornerRadius = j4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoundRect)) {
            return false;
        }
        RoundRect roundRect = (RoundRect) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
        if (Float.compare(this.left, roundRect.left) != 0 || Float.compare(this.top, roundRect.top) != 0 || Float.compare(this.right, roundRect.right) != 0 || Float.compare(this.bottom, roundRect.bottom) != 0 || !ComposedModifiers.equalsLong(this.topLeftCornerRadius, roundRect.topLeftCornerRadius) || !ComposedModifiers.equalsLong(this.topRightCornerRadius, roundRect.topRightCornerRadius) || !ComposedModifiers.equalsLong(this.bottomRightCornerRadius, roundRect.bottomRightCornerRadius) || !ComposedModifiers.equalsLong(this.bottomLeftCornerRadius, roundRect.bottomLeftCornerRadius)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from Float.hashCode(left) * 31 and folds in top, right and bottom with mixHash;
        // the next line adds the first three radii with combine and the bottom-left hash last.
        int iMixHash = ComposerHelpers.mixHash(Float.hashCode(this.left) * 31, 31, this.top);
        return Long.hashCode(this.bottomLeftCornerRadius) + HashUtils.combine(HashUtils.combine(HashUtils.combine(ComposerHelpers.mixHash(ComposerHelpers.mixHash(iMixHash, 31, this.right), 31, this.bottom), 31, this.topLeftCornerRadius), 31, this.topRightCornerRadius), 31, this.bottomRightCornerRadius);
    }

    @Override
    public final String toString() {
        String strFormatFloat = ImageComposable.formatFloat(this.left);
        String strFormatFloat2 = ImageComposable.formatFloat(this.top);
        String strFormatFloat3 = ImageComposable.formatFloat(this.right);
        String strFormatFloat4 = ImageComposable.formatFloat(this.bottom);
        StringBuilder sb = new StringBuilder();
        sb.append(strFormatFloat);
        sb.append(", ");
        sb.append(strFormatFloat2);
        sb.append(", ");
        sb.append(strFormatFloat3);
        // Holds the four formatted edges joined by commas, reused as the rect part of every output
        // form below.
        String strAppendTail = ComposerHelpers.appendTail(sb, ", ", strFormatFloat4);
        long j = this.topLeftCornerRadius;
        long j2 = this.topRightCornerRadius;
        boolean firstPairEqual = ComposedModifiers.equalsLong(j, j2);
        long j3 = this.bottomRightCornerRadius;
        long j4 = this.bottomLeftCornerRadius;
        // Once all four radii match, only j is inspected, since the others equal it.
        if (firstPairEqual && ComposedModifiers.equalsLong(j2, j3) && ComposedModifiers.equalsLong(j3, j4)) {
            // A radius packs its x into the high 32 bits and its y into the low 32 bits.
            if (Float.intBitsToFloat((int) (j >> 32)) == Float.intBitsToFloat((int) (j & 4294967295L))) {
                return HashUtils.concat("RoundRect(rect=", strAppendTail, ", radius=", ImageComposable.formatFloat(Float.intBitsToFloat((int) (j >> 32))), ")");
            }
            // Corners match but x differs from y, so both halves of j are printed separately.
            String strFormatFloat5 = ImageComposable.formatFloat(Float.intBitsToFloat((int) (j >> 32)));
            String strFormatFloat6 = ImageComposable.formatFloat(Float.intBitsToFloat((int) (4294967295L & j)));
            StringBuilder sbStartBuilder = ComposerHelpers.startBuilder("RoundRect(rect=", strAppendTail, ", x=", strFormatFloat5, ", y=");
            return ComposerHelpers.appendTail(sbStartBuilder, strFormatFloat6, ")");
        }
        // When any corner differs, each radius is printed whole through toStringLong.
        String string = ComposedModifiers.toStringLong(j);
        String stringLong = ComposedModifiers.toStringLong(j2);
        String stringLong2 = ComposedModifiers.toStringLong(j3);
        String stringLong3 = ComposedModifiers.toStringLong(j4);
        StringBuilder sbStartBuilder2 = ComposerHelpers.startBuilder("RoundRect(rect=", strAppendTail, ", topLeft=", string, ", topRight=");
        ComposerHelpers.appendAll(sbStartBuilder2, stringLong, ", bottomRight=", stringLong2, ", bottomLeft=");
        return ComposerHelpers.appendTail(sbStartBuilder2, stringLong3, ")");
    }

    static {
        MathUtils.roundRectOf(0.0f, 0.0f, 0.0f, 0.0f, 0L);
    }
}

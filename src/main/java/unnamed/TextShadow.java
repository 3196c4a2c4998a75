/*
 * Immutable shadow description keyed by offset, color and a clamped alpha. equals, hashCode and
 * toString also include fixed values: radius 12, spread 0, blend mode 3 and no brush.
 */
package unnamed;

public final class TextShadow {
   public final long offset;
   public final long color;
   public final float alpha;

   public TextShadow(
           long offset,
           float alpha,
           long color
   ) {
      this.offset = offset;
      this.color = color;
      // Clamped at construction, so alpha 1.5 is stored as 1.0 and compares equal to a shadow
      // built with 1.0.
      this.alpha = MathUtils.clamp(alpha, 0.0F, 1.0F);
   }

   @Override
   public final boolean equals(Object var1) {
      if (this == var1) {
         return true;
      } else if (!(var1 instanceof TextShadow)) {
         return false;
      } else {
         TextShadow other = (TextShadow)var1;
         // These checks compare constants with themselves, so only offset, alpha and color decide
         // equality.
         if (!DimensionValue.areEqual(12.0F, 12.0F)) {
            return false;
         } else if (!DimensionValue.areEqual(0.0F, 0.0F)) {
            return false;
         } else if (this.offset != other.offset) {
            return false;
         } else if (this.alpha != other.alpha) {
            return false;
         } else {
            return ColorValue.equalsColor(this.color, other.color);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds values in the order toString prints them: radius 12, spread 0, offset, alpha, blend
      // mode 3, then color.
      return FormatUtils.hashLong(FormatUtils.hashInt(3, HashHelpers.hashFloat(FormatUtils.hashLong(HashHelpers.hashFloat(Float.hashCode(12.0F) * 31, 31, 0.0F), 31, this.offset), 31, this.alpha), 31), 31, this.color);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Shadow(radius=");
      builder.append(DimensionValue.format(12.0F));
      builder.append(", spread=");
      builder.append(DimensionValue.format(0.0F));
      builder.append(", offset=");
      builder.append(OffsetValue.format(this.offset));
      builder.append(", alpha=");
      builder.append(this.alpha);
      builder.append(", blendMode=");
      builder.append(StdlibUtils.blendModeName(3));
      builder.append(", color=");
      builder.append(ColorValue.colorString(this.color));
      builder.append(", brush=");
      // brush is always printed as null.
      builder.append((Object)null);
      builder.append(')');
      return builder.toString();
   }
}

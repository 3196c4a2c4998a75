/*
 * Immutable value describing a floating material: two colors with their blend modes, edge and
 * inner-glow alphas, blur radius, stroke type, index, light color, theme tint, edge width and
 * inner-glow scale. copy derives a variant by replacing up to three fields under a bit mask.
 * equals and hashCode cover the same thirteen fields, with Float.compare and Float.hashCode
 * applied consistently to the float fields. toString lists every field for debugging.
 */
package unnamed;

import android.graphics.BlendMode;

public final class FloatingMaterial {
   public final BlendMode firstBlendMode;
   public final int index;
   public final long lightColor;
   public final float edgeWidthDp;
   public final float innerGlowScale;
   public final long firstColor;
   public final float edgeAlpha;
   public final float innerGlowAlpha;
   public final long secondColor;
   public final long themeTint;
   public final int strokeType;
   public final float blurRadius;
   public final BlendMode secondBlendMode;

   public FloatingMaterial(long firstColor, BlendMode firstBlendMode, long secondColor, float edgeAlpha, float innerGlowAlpha, BlendMode secondBlendMode, float blurRadius, int strokeType, int index, long lightColor, long themeTint, float edgeWidthDp, float innerGlowScale) {
      // getClass throws NullPointerException for a null blend mode; the colors are primitive longs
      // and need no check.
      firstBlendMode.getClass();
      secondBlendMode.getClass();
      this.firstColor = firstColor;
      this.firstBlendMode = firstBlendMode;
      this.secondColor = secondColor;
      this.edgeAlpha = edgeAlpha;
      this.innerGlowAlpha = innerGlowAlpha;
      this.secondBlendMode = secondBlendMode;
      this.blurRadius = blurRadius;
      this.strokeType = strokeType;
      this.index = index;
      this.lightColor = lightColor;
      this.themeTint = themeTint;
      this.edgeWidthDp = edgeWidthDp;
      this.innerGlowScale = innerGlowScale;
   }

   // Copies the material; bits of the mask that are set keep the source's value.
   public static FloatingMaterial copy(FloatingMaterial source, float innerGlowAlpha, long themeTint, int mask) {
      long firstColor = source.firstColor;
      BlendMode firstBlendMode = source.firstBlendMode;
      long secondColor = source.secondColor;
      float newEdgeAlpha;
      // There is no edge-alpha parameter, so a cleared bit 8 sets it to 0 rather than to a new
      // value.
      if ((mask & 8) != 0) {
         newEdgeAlpha = source.edgeAlpha;
      } else {
         newEdgeAlpha = 0.0F;
      }

      float newInnerGlowAlpha;
      // Bit 16 keeps the source's inner-glow alpha; otherwise the argument is used.
      if ((mask & 16) != 0) {
         newInnerGlowAlpha = source.innerGlowAlpha;
      } else {
         newInnerGlowAlpha = innerGlowAlpha;
      }

      BlendMode secondBlendMode = source.secondBlendMode;
      float blurRadius = source.blurRadius;
      int strokeType = source.strokeType;
      int index = source.index;
      long newThemeTint;
      // Bit 2048 keeps the source's theme tint; otherwise the argument is used. Example: mask 2072
      // (8 | 16 | 2048) yields an exact copy, while mask 0 gives edge alpha 0 plus the given glow
      // alpha and tint. Every other field is always copied.
      if ((mask & 2048) != 0) {
         newThemeTint = source.themeTint;
      } else {
         newThemeTint = themeTint;
      }

      return new FloatingMaterial(firstColor, firstBlendMode, secondColor, newEdgeAlpha, newInnerGlowAlpha, secondBlendMode, blurRadius, strokeType, index, source.lightColor, newThemeTint, source.edgeWidthDp, source.innerGlowScale);
   }

   @Override
   public final boolean equals(Object other) {
      // The nested checks leave result false unless every field matches. Float.compare treats NaN
      // as equal to NaN and 0.0 as different from -0.0, unlike ==.
      boolean notEqual = false;
      if (this == other) {
         return true;
      } else {
         boolean result = notEqual;
         if (other instanceof FloatingMaterial) {
            FloatingMaterial material = (FloatingMaterial)other;
            result = notEqual;
            if (ColorValue.areEqual(this.firstColor, material.firstColor)) {
               result = notEqual;
               if (this.firstBlendMode == material.firstBlendMode) {
                  result = notEqual;
                  if (ColorValue.areEqual(this.secondColor, material.secondColor)) {
                     result = notEqual;
                     if (Float.compare(this.edgeAlpha, material.edgeAlpha) == 0) {
                        result = notEqual;
                        if (Float.compare(this.innerGlowAlpha, material.innerGlowAlpha) == 0) {
                           result = notEqual;
                           if (this.secondBlendMode == material.secondBlendMode) {
                              result = notEqual;
                              if (Float.compare(this.blurRadius, material.blurRadius) == 0) {
                                 result = notEqual;
                                 if (this.strokeType == material.strokeType) {
                                    result = notEqual;
                                    if (this.index == material.index) {
                                       if (ColorValue.areEqual(this.lightColor, material.lightColor)) {
                                          result = notEqual;
                                          if (ColorValue.areEqual(this.themeTint, material.themeTint)) {
                                             result = notEqual;
                                             if (Float.compare(this.edgeWidthDp, material.edgeWidthDp) == 0) {
                                                result = notEqual;
                                                if (Float.compare(this.innerGlowScale, material.innerGlowScale) == 0) {
                                                   result = true;
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // Mixes the fields in the order equals checks them, with multiplier 31. Float.hashCode
      // agrees with Float.compare on NaN and signed zero.
      int hash = Long.hashCode(this.firstColor) * 31;
      int colorsHash = ((((this.firstBlendMode.hashCode() + hash) * 31 + Long.hashCode(this.secondColor)) * 31 + Float.hashCode(this.edgeAlpha)) * 31 + Float.hashCode(this.innerGlowAlpha)) * 31;
      int blurHash = ((this.secondBlendMode.hashCode() + colorsHash) * 31 + Float.hashCode(this.blurRadius)) * 31;
      int strokeHash = (this.strokeType + blurHash) * 31;
      int restHash = (((((this.index + strokeHash) * 31) * 31 + Long.hashCode(this.lightColor)) * 31 + Long.hashCode(this.themeTint)) * 31 + Float.hashCode(this.edgeWidthDp)) * 31;
      return Float.hashCode(this.innerGlowScale) + restHash;
   }

   @Override
   public final String toString() {
      // Colors are rendered through ColorValue.describe; the text also includes a fixed
      // "extension=0" entry that has no backing field.
      String firstColorText = ColorValue.describe(this.firstColor);
      String firstBlendModeText = this.firstBlendMode.toString();
      String secondColorText = ColorValue.describe(this.secondColor);
      String secondBlendModeText = this.secondBlendMode.toString();
      String lightColorText = ColorValue.describe(this.lightColor);
      String themeTintText = ColorValue.describe(this.themeTint);
      StringBuilder builder = new StringBuilder("CouiFloatingMaterial(firstColor=");
      builder.append(firstColorText);
      builder.append(", firstBlendMode=");
      builder.append(firstBlendModeText);
      builder.append(", secondColor=");
      builder.append(secondColorText);
      builder.append(", edgeAlpha=");
      builder.append(this.edgeAlpha);
      builder.append(", innerGlowAlpha=");
      builder.append(this.innerGlowAlpha);
      builder.append(", secondBlendMode=");
      builder.append(secondBlendModeText);
      builder.append(", blurRadius=");
      builder.append(this.blurRadius);
      builder.append(", strokeType=");
      builder.append(this.strokeType);
      builder.append(", index=");
      builder.append(this.index);
      builder.append(", extension=0, lightColor=");
      builder.append(lightColorText);
      builder.append(", themeTint=");
      builder.append(themeTintText);
      builder.append(", edgeWidthDp=");
      builder.append(this.edgeWidthDp);
      builder.append(", innerGlowScale=");
      builder.append(this.innerGlowScale);
      builder.append(")");
      return builder.toString();
   }
}

/*
 * Holds dp dimension constants, shadow presets and a corner-shape preset, and builds two style
 * objects that differ by dark or light mode. createMaterialStyle picks two packed colors and a
 * blend mode. createMaskParams takes surface colors from TextStyles.colorScheme and adds a
 * mode-specific mask color, border color and strength, after checking that the strength is in
 * range.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public abstract class IslandStyles {
   public static final float BaseWidthDp = 392.0F;
   public static final float ExpandedWidthDp = 632.0F;
   public static final float HeightDp = 306.0F;
   public static final float CornerRadiusDp = 16.0F;
   public static final float PaddingLargeDp = 32.0F;
   public static final float MinHeightDp = 60.0F;
   public static final float IconSizeDp = 24.0F;
   public static final float IconGapDp = 24.0F;
   public static final float StrokeWidthDp = 6.0F;
   public static final float InnerPaddingDp = 16.0F;
   public static final float TextSizeDp = 22.0F;
   public static final float ShadowOffsetDp = 4.0F;
   public static final float ThumbSizeDp = 44.0F;
   public static final float TrackWidthDp = 56.0F;
   public static final float SmallGapDp = 12.0F;
   public static final float MediumGapDp = 16.0F;
   public static final float TinyGapDp = 4.0F;
   public static final float MicroGapDp = 4.0F;
   public static final float MarginDp = 16.0F;
   public static final ShadowSpec SHADOW_SPEC_LOW = new ShadowSpec(0.3F, 0.1F);
   public static final ShadowSpec SHADOW_SPEC_HIGH = new ShadowSpec(0.3F, 1.0F);
   public static final SmoothCornerShape SPRING_STANDARD = new SmoothCornerShape(45.0F, 3.0F);

   /**
    * Dark mode uses Overlay and light mode uses ColorDodge; both colors are packed long color
    * values.
    */
   public static MaterialStyle createMaterialStyle(boolean dark) {
      long firstColor;
      if (dark) {
         firstColor = -8325054033186258944L;
      } else {
         firstColor = -2553382040569380864L;
      }

      long secondColor;
      if (dark) {
         secondColor = -5608906604842844160L;
      } else {
         secondColor = 5809537549579845632L;
      }

      MaterialBlendMode blendMode;
      if (dark) {
         blendMode = MaterialBlendMode.Overlay;
      } else {
         blendMode = MaterialBlendMode.ColorDodge;
      }

      MaterialStyle style = new MaterialStyle();
      style.firstColor = firstColor;
      style.secondColor = secondColor;
      style.blendMode = blendMode;
      // The fence publishes the style's fields before it is returned.
      VarHandle.storeStoreFence();
      return style;
   }

   public static WindowMaskStyle createMaskParams(boolean dark, Composer2 composer, int changed) {
      CouiColorScheme scheme = TextStyles.colorScheme(dark, composer, changed & 14 | 48);
      long maskColor;
      if (dark) {
         maskColor = 2954361351260078080L;
      } else {
         maskColor = 4755801206503243776L;
      }

      long borderColor;
      if (dark) {
         borderColor = -162311109083136L;
      } else {
         borderColor = -10352812508577792L;
      }

      float strength;
      if (dark) {
         strength = 0.6F;
      } else {
         strength = 0.2F;
      }

      // Strength must be finite and within 0 to 1; the fixed values 0.6 and 0.2 always pass.
      // Otherwise Errors.illegalArgument is called with a message, and null is returned if that
      // call returns.
      if (Math.abs(strength) <= Float.MAX_VALUE && 0.0F <= strength && strength <= 1.0F) {
         long surface = scheme.surface;
         long onSurface = scheme.onSurface;
         // onSurface fills both the second and the fourth argument.
         return new WindowMaskStyle(surface, onSurface, scheme.onSurfaceVariant, onSurface, maskColor, borderColor, strength);
      } else {
         Errors.illegalArgument("\u7a97\u53e3\u906e\u7f69\u5f3a\u5ea6\u5fc5\u987b\u5728 0 \u5230 1 \u4e4b\u95f4");
         return null;
      }
   }
}

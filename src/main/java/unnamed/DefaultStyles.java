/*
 * Holds fixed default dimensions and builds an ItemColors set for an item. createColors resolves
 * each slot that still holds the marker 16L. Content, leading and trailing fall back to the
 * scheme's content color. Background falls back to LocalContentColor when that is specified,
 * otherwise to the scheme's accent color. The composition-local read sits inside a start/end group
 * on the passed composer.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public abstract class DefaultStyles {
   public static final float DefaultWidth;
   public static final float DefaultHeight;
   public static final long DefaultPadding;
   public static final float DefaultIconSize;
   public static final float DefaultTextSize;
   public static final float DefaultStrokeWidth;
   public static final float DefaultMaxWidth;
   public static final float DefaultLetterSpacing;
   public static final float DefaultSpacing;

   public static ItemColors createColors(long contentColor, boolean enabled, Composer composer, int changed, int defaults) {
      ColorSpace space = ColorSpaces.unspecified;
      long background = ColorUtils.color(0.0F, 0.0F, 0.0F, 0.0F, space);
      // When bit 2 of defaults is set, the passed contentColor is discarded and replaced by the
      // same value the other slots start with.
      if ((defaults & 2) != 0) {
         contentColor = ColorUtils.color(0.0F, 0.0F, 0.0F, 0.0F, space);
      }
      long leading = ColorUtils.color(0.0F, 0.0F, 0.0F, 0.0F, space);
      long trailing = ColorUtils.color(0.0F, 0.0F, 0.0F, 0.0F, space);
      ColorScheme scheme = TextStyles.resolveColors(enabled, composer, changed >> 12 & 0xe | 0x30);
      long fallback = scheme.contentColor;
      ComposerImpl impl = (ComposerImpl)composer;
      // endGroup(false) must follow on every path so the group stays balanced around the consume
      // call.
      impl.startGroup(-334373744);
      // 16L marks an unspecified color
      if (background == 16L) {
         background = scheme.accentColor;
         long local = ((ColorValue)impl.consume(LocalContentColor.KEY)).value;
         if (local != 16L) {
            background = local;
         }
      }
      impl.endGroup(false);
      // Content, leading and trailing each fall back to the scheme color independently, only when
      // that slot is 16L.
      long content = contentColor == 16L ? fallback : contentColor;
      long leadingColor = leading == 16L ? fallback : leading;
      long trailingColor = trailing == 16L ? fallback : trailing;
      ItemColors colors = new ItemColors();
      colors.background = background;
      colors.content = content;
      colors.leading = leadingColor;
      colors.trailing = trailingColor;
      // Orders the field writes before the reference is returned, so a thread that sees colors
      // also sees its fields set.
      VarHandle.storeStoreFence();
      return colors;
   }

   static {
      // read for its class initialization
      TokenSet tokens = Tokens.DEFAULT;
      DefaultWidth = 110.0F;
      DefaultHeight = 52.0F;
      // Unlike the float fields, padding is a long produced by TextUnits.fromInt(24).
      DefaultPadding = TextUnits.fromInt(24);
      DefaultIconSize = 24.0F;
      DefaultTextSize = 12.0F;
      DefaultStrokeWidth = 8.0F;
      DefaultMaxWidth = 96.0F;
      DefaultLetterSpacing = 10.8F;
      DefaultSpacing = 12.0F;
   }
}

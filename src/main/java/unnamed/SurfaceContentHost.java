/*
 * Holds every argument of one ImageComposable.render call and replays that call with the given
 * composer, returning Unit.
 */
package unnamed;

import java.util.List;

public final class SurfaceContentHost implements BiInvokable {
   public final boolean enabled;
   public final DynamicLambda interaction;
   public final int defaultBits;
   public final List items;
   public final ColorSet colors;
   public final boolean selected;
   public final int changed;
   public final Invokable drawBlock;
   public final TextStyleSpec textStyle;
   public final Modifier2 modifier;
   public final int flags;

   /**
    * The constructor's parameter order differs from render's argument order. Fields are matched by
    * name, so keep the assignments and the render call in step when either changes.
    */
   public SurfaceContentHost(boolean enabled, DynamicLambda interaction, List items, Invokable drawBlock, Modifier2 modifier, ColorSet colors, TextStyleSpec textStyle, int flags, boolean selected, int changed, int defaultBits) {
      this.enabled = enabled;
      this.interaction = interaction;
      this.items = items;
      this.drawBlock = drawBlock;
      this.modifier = modifier;
      this.colors = colors;
      this.textStyle = textStyle;
      this.flags = flags;
      this.selected = selected;
      this.changed = changed;
      this.defaultBits = defaultBits;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Composer2 composer = (Composer2)o;
      // Bit 0 is set on changed before updateChangedFlags, while defaultBits goes to the same
      // helper without that bit; for example, changed 6 becomes 7 before the helper.
      int changedFlags = UiUtils.updateChangedFlags(this.changed | 1);
      int defaultFlags = UiUtils.updateChangedFlags(this.defaultBits);
      ImageComposable.render(this.enabled, this.interaction, this.items, this.drawBlock, this.modifier, this.colors, this.textStyle, this.flags, this.selected, composer, changedFlags, defaultFlags);
      return UnitValue.INSTANCE;
   }
}

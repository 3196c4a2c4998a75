/*
 * Layout modifier that sizes its child's width from the child's own min or max intrinsic width,
 * picked by intrinsicSize, while height intrinsics pass straight through. Both width intrinsic
 * queries use the same pick, so their answers match. With fillMaxWidth, a fixed incoming width
 * wins and the intrinsic constraints are otherwise clamped into the incoming ones.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class IntrinsicSizeNode extends ModifierNodeBase implements MeasuringModifier {
   public IntrinsicMode intrinsicSize;
   public boolean fillMaxWidth;

   @Override
   public final int maxIntrinsicWidth(ViewState viewState, Measurable2 measurable, int i) {
      return this.intrinsicSize == IntrinsicMode.Min ? measurable.minIntrinsicWidth(i) : measurable.maxIntrinsicWidth(i);
   }

   @Override
   public final MeasureResult measure(MeasureScope measureScope, Measurable2 measurable, long j) {
      long childConstraints;
      // A fixed incoming width with fillMaxWidth skips the intrinsic query and passes the
      // constraints on unchanged.
      if (this.fillMaxWidth && ConstraintUtils.hasFixedWidth(j)) {
         childConstraints = j;
      } else {
         int intrinsicWidth;
         if (this.intrinsicSize == IntrinsicMode.Min) {
            // The intrinsic width is asked for at the incoming maximum height.
            intrinsicWidth = measurable.minIntrinsicWidth(ConstraintUtils.getMaxHeight(j));
         } else {
            intrinsicWidth = measurable.maxIntrinsicWidth(ConstraintUtils.getMaxHeight(j));
         }
         if (intrinsicWidth < 0) {
            intrinsicWidth = 0;
         }
         if (intrinsicWidth < 0) {
            ArgumentChecks.fail("width(" + intrinsicWidth + ") must be >= 0");
         }
         // Exact-width constraints with height from 0 to Integer.MAX_VALUE: a child with intrinsic
         // width 120 is measured at exactly 120.
         childConstraints = ConstraintMath.createConstraints(intrinsicWidth, intrinsicWidth, 0, Integer.MAX_VALUE);
      }
      Placeable placeable = measurable.measure(this.fillMaxWidth ? ConstraintMath.constrain(j, childConstraints) : childConstraints);
      int width = placeable.width;
      int height = placeable.height;
      NodeDrawBlock block = new NodeDrawBlock(6);
      block.layer = placeable;
      VarHandle.storeStoreFence();
      // The reported size is the placeable's own, not coerced to the incoming constraints.
      return measureScope.layout(width, height, EmptyLineMap.INSTANCE, block);
   }

   @Override
   public final int minIntrinsicWidth(ViewState viewState, Measurable2 measurable, int i) {
      return this.intrinsicSize == IntrinsicMode.Min ? measurable.minIntrinsicWidth(i) : measurable.maxIntrinsicWidth(i);
   }

   @Override
   public final int maxIntrinsicHeight(ViewState viewState, Measurable2 measurable, int i) {
      return measurable.maxIntrinsicHeight(i);
   }

   @Override
   public final int minIntrinsicHeight(ViewState viewState, Measurable2 measurable, int i) {
      return measurable.minIntrinsicHeight(i);
   }
}

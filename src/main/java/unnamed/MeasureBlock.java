/*
 * Measure policy whose variant 0 measures every child with the same incoming constraints and sizes
 * itself to the largest child width and height, coerced into those constraints; any other variant
 * throws. The placeables go to a placement block passed to layout. The shared EMPTY instance uses
 * variant 0.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.List;

public final class MeasureBlock extends MeasurePolicyBase {
   public static final MeasureBlock EMPTY;
   public final int variant;

   public MeasureBlock(String message, int variant) {
      super(message);
      this.variant = variant;
   }

   @Override
   public final MeasureResult measure(MeasureScope measureScope, List measurables, long constraints) {
      switch (this.variant) {
         case 0:
            // A single child skips the list allocation and is reported at its own size, coerced
            // into the constraints.
            if (measurables.size() == 1) {
               Placeable placeable = ((Measurable2) measurables.get(0)).measure(constraints);
               int width = ConstraintMath.constrainWidth(placeable.width, constraints);
               int height = ConstraintMath.constrainHeight(placeable.height, constraints);
               NodeDrawBlock block = new NodeDrawBlock(10);
               block.layer = placeable;

               VarHandle.storeStoreFence();

               return measureScope.layout(width, height, EmptyLineMap.INSTANCE, block);
            }
            else if (!measurables.isEmpty()) {
               List<Placeable> placeables = new ArrayList<>(measurables.size());

               int maxWidth = 0, maxHeight = 0;

               for (Object measurable : measurables) {
                  Placeable placeable = ((Measurable2) measurable).measure(constraints);
                  maxWidth = Math.max(placeable.width, maxWidth);
                  maxHeight = Math.max(placeable.height, maxHeight);
                  placeables.add(placeable);
               }

               // Children of 40x10 and 20x30 give 40x30 before coercion; a minimum width of 50
               // would raise the width to 50.
               int w = ConstraintMath.constrainWidth(maxWidth, constraints);
               int h = ConstraintMath.constrainHeight(maxHeight, constraints);
               RowColumnParams params = new RowColumnParams(4);
               params.placeables = placeables;

               VarHandle.storeStoreFence();

               return measureScope.layout(w, h, EmptyLineMap.INSTANCE, params);
            }
            else {
               // With no children, the node takes the minimum size the constraints allow.
               int w = ConstraintUtils.getMinWidth(constraints);
               int h = ConstraintUtils.getMinHeight(constraints);

               return measureScope.layout(w, h, EmptyLineMap.INSTANCE, new IntrinsicSpacer(28));
            }
         // Reached for every variant other than 0.
         default:
            throw new IllegalStateException("Undefined measure and it is required");
      }
   }

   static {
      EMPTY = new MeasureBlock("Undefined intrinsics block and it is required", 0);
   }
}

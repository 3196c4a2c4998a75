/*
 * Builds RoundedCorners values: a shared DEFAULT with every corner at 50 percent, and helpers that
 * build corners from dp sizes.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public abstract class CornerRadii {
   public static final RoundedCorners DEFAULT;

   static {
      PercentCorner half = new PercentCorner();
      half.percent = 50.0F;
      // Publishes the percent write before the corner object is shared through DEFAULT.
      VarHandle.storeStoreFence();
      DEFAULT = new RoundedCorners(half, half, half, half);
   }

   public static final RoundedCorners allCorners(float size) {
      DpCorner corner = CornerSizes.ofDp(size);
      return new RoundedCorners(corner, corner, corner, corner);
   }

   /**
    * Arguments run clockwise from the top start: top start, top end, bottom end, then bottom
    * start.
    */
   public static final RoundedCorners fromValues(float topStart, float topEnd, float bottomEnd, float bottomStart) {
      return new RoundedCorners(CornerSizes.ofDp(topStart), CornerSizes.ofDp(topEnd), CornerSizes.ofDp(bottomEnd), CornerSizes.ofDp(bottomStart));
   }
}

/*
 * Maps a double through a RangeSpec. Mode 0 applies the forward transform and then clamps to [min,
 * max]; any other mode clamps first and then applies the inverse. For example, with min 0, max 1
 * and a forward transform of x*2, an input of 0.8 maps to 1.0.
 */
package unnamed;

public final class RangeMapper2 implements DoubleTransform {
   public RangeSpec curve;
   public final int mode;

   public RangeMapper2(int mode) {
      this.mode = mode;
   }

   @Override
   public final double transform(double value) {
      switch (this.mode) {
         case 0: {
            RangeSpec curve = this.curve;
            return MathUtils.clamp(curve.forwardTransform.transform(value), curve.min, curve.max);
         }
         default: {
            RangeSpec curve = this.curve;
            return curve.inverseTransform.transform(MathUtils.clamp(value, curve.min, curve.max));
         }
      }
   }
}

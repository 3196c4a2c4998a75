/*
 * Wraps another FloatValueSource and forwards every query unchanged except the maximum, which adds
 * the offset's start-minus-end distance converted to dp and is floored at zero.
 */
package unnamed;

public final class DelegatingMeasure implements FloatValueSource {
   public FloatValueSource delegate;
   public DensityScale density;
   public ModifierTask offsetSpec;

   @Override
   public final float getMaxValue() {
      // Example: a delegate max of 10 and a converted offset difference of -15 sum to -5, which is
      // clamped to 0.
      float adjustedMax = this.delegate.getMaxValue();
      DensityScale densityScale = this.density;
      ModifierTask offset = this.offsetSpec;

      // never smaller than zero
      float result = ((DimensionValue) MathUtils.coerceAtLeast(
              DimensionValue.box(densityScale.toDp(offset.start.getFloatValue() - offset.end.getFloatValue()) + adjustedMax + 0.0F),
              DimensionValue.box(0.0F))
      ).value;

      return result;
   }

   @Override
   public final float getMinValue() {
      return this.delegate.getMinValue();
   }

   @Override
   public final float getStartValue(Constraints2 measurer) {
      // getClass throws on a null measurer before delegating.
      measurer.getClass();
      return this.delegate.getStartValue(measurer);
   }

   @Override
   public final float getEndValue(Constraints2 measurer) {
      measurer.getClass();
      return this.delegate.getEndValue(measurer);
   }
}

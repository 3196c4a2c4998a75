package unnamed;

/**
 * Float transform that maps NaN to zero and otherwise passes the value through the filter,
 * recording whether the filtered result is positive or negative.
 */
public final class NanSafeFloatFilter implements FloatTransform {
    public DirectionState state;

    @Override
    public final float apply(float value) {
        float dampedValue;
        boolean isNumber = !Float.isNaN(value);
        // NaN returns 0 without running the filter and leaves both direction flags unchanged.
        if (isNumber) {
            float filtered = ((Number) this.state.filter.invoke(value)).floatValue();
            // A filtered value of exactly 0 clears both flags.
            this.state.positive.setValue(filtered > 0);
            this.state.negative.setValue(filtered < 0);
            dampedValue = filtered;
        } else {
            dampedValue = 0.0f;
        }
        return dampedValue;
    }
}

/*
 * Wraps FailureFactory.measureAxis as a two-argument function: invoke casts its arguments to a
 * MeasureScope and a Float, and mode picks the boolean flag passed along, false for 0 and true for
 * any other value.
 */
package unnamed;

public final class AxisMeasurer implements BinaryFunction {
    /**
     * Passed to measureAxis as it stands on every call, so it must be assigned before the first
     * invoke; the constructor leaves it null.
     */
    public FloatAxisMapper[] mappers;
    public final int mode;

    public AxisMeasurer(final int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int mode = this.mode;
        final FloatAxisMapper[] mappers = this.mappers;
        final MeasureScope scope = (MeasureScope) o;
        final float value = (Float) o2;
        float result;
        switch (mode) {
            case 0:
                result = FailureFactory.measureAxis(scope, false, mappers, value);
                break;
            default:
                result = FailureFactory.measureAxis(scope, true, mappers, value);
                break;
        }
        return result;
    }
}

/*
 * Passes a boxed Float to target.updateValue, with false as the flag for mode 0 and true for any
 * other mode, then returns the shared unit value.
 */
package unnamed;

public final class FloatSetter implements oj0 {
    public FloatTarget target;
    public final int mode;

    public FloatSetter(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        UnitValue unitValue = UnitValue.INSTANCE;
        FloatTarget floatTarget = this.target;
        // The unboxing cast throws if obj is null or not a Float; a null target throws on the call
        // below.
        float fFloatValue = (Float) obj;
        switch (i) {
            case 0:
                floatTarget.updateValue(fFloatValue, false);
                return unitValue;
            default:
                floatTarget.updateValue(fFloatValue, true);
                return unitValue;
        }
    }
}

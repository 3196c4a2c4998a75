/*
 * Composable callback that forwards its content, two tints, shape state and fraction to
 * TransitionLayouts.render, using the composer from its first argument; the second argument is
 * ignored.
 */
package unnamed;

public final class TransitionRunner implements BinaryFunction {
    public UnaryFunction content;
    public TintSpec startColor;
    public TintSpec endColor;
    public ValueState shape;
    public float fraction;

    @Override
    public final Object invoke(Object a, Object b) {
        UnaryFunction runner = this.content;
        TintSpec start = this.startColor;
        TintSpec end = this.endColor;
        ValueState state = this.shape;
        float factor = this.fraction;
        Composer2 composer = (Composer2) a;

        // The flags come from UiUtils.spreadBits(3073), not from the caller.
        TransitionLayouts.render(runner, start, end, state, factor, composer, UiUtils.spreadBits(3073));
        return UnitValue.INSTANCE;
    }
}

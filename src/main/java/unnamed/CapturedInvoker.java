/*
 * Captures the arguments of one ComposedModifiers.render call so that the call can be rerun later
 * with a new composer.
 */
package unnamed;

public final class CapturedInvoker implements BinaryFunction {

    public Modifier2 modifier;
    public String startKey;
    public long endKey;
    public long startTicks;
    public TickValue endTicks;
    public long duration;
    public int changedFlags;
    public boolean skipPlacement;
    public int alpha;
    public ShapeSpec shape;
    public int $$changed;
    public int $$default;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer2 composer = (Composer2)composerArg;
        ((Integer)changedArg).intValue();
        // The lowest bit of $$changed is forced on before UiUtils.spreadBits, while $$default
        // passes through unchanged.
        ComposedModifiers.render(this.modifier, this.startKey, this.endKey, this.startTicks, this.endTicks, this.duration, this.changedFlags, this.skipPlacement, this.alpha, this.shape, composer, UiUtils.spreadBits(this.$$changed | 1), this.$$default);
        return UnitValue.INSTANCE;
    }
}

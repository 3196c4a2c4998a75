/*
 * A two-argument callback that re-runs ImageComposable.render with its seven captured fields. The
 * first argument is the composer; the second is cast to Integer, but its value is never used.
 */
package unnamed;

public final class BoundChainInvoker implements BinaryFunction {

    public Modifier2 target;
    public String name;
    public Scope scope;
    public long flags;
    public Function1 owner;
    public int mode;
    public int options;

    @Override
    public final Object invoke(Object obj, Object counter) {
        Modifier2 target = this.target;
        String name = this.name;
        Scope scope = this.scope;
        long flags = this.flags;
        Function1 owner = this.owner;
        int mode = this.mode;
        int options = this.options;
        Composer2 composer = (Composer2) obj;
        ((Integer) counter).getClass();
        // The lowest bit of mode is forced on before UiUtils.updateChangedFlags turns it into the
        // changed flags passed to render.
        ImageComposable.render(target, name, scope, flags, owner, composer, UiUtils.updateChangedFlags(mode | 1), options);
        return UnitValue.INSTANCE;
    }
}

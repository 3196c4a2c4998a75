/*
 * Runs one of two composable calls chosen by caseId, using the untyped state and handler fields as
 * that case's arguments. The changed argument given to invoke is not used; instead each call
 * receives changedBits with its lowest bit set, passed through ChangedFlags.update.
 */
package unnamed;

public final class ComposeLambda2 implements BinaryCallback {

    public final int caseId;
    public Object state;
    public Object handler;
    public boolean flag;
    public int changedBits;

    public ComposeLambda2(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only 0 selects the content box. Every other caseId, including negative ones, takes the
        // row branch.
        switch (caseId) {
            case 0:
                UiModifier modifier = (UiModifier) state;
                Producer content = (Producer) handler;
                Helpers.contentBox(modifier, content, this.flag,
                        (UiComposer) composer, ChangedFlags.update(this.changedBits | 1));
                return UnitValue.INSTANCE;
            default:
                boolean selected = this.flag;
                TabState tabState = (TabState) state;
                LayoutScope layoutScope = (LayoutScope) handler;
                SelectionRows.row(selected, tabState, layoutScope,
                        (UiComposer) composer, ChangedFlags.update(this.changedBits | 1));
                return UnitValue.INSTANCE;
        }
    }
}

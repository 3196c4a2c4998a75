/*
 * Two-argument callback chosen by kind. Kind 0 renders a switch row from two captured strings, a
 * callback and three flags, and any other kind renders an action row.
 */
package unnamed;

import com.vallatia.lyricon.app.coui.CouiSkinBridgeKt;

public final class SkinBridgeLambda implements BiInvokable {

    public final int kind;
    public boolean flag1;
    public boolean flag2;
    public boolean flag3;
    public Object valueA;
    public Object valueB;
    public Object valueC;

    public SkinBridgeLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // Field order does not follow argument order: valueC goes before the flags and
                // valueB after them.
                return CouiSkinBridgeKt.bridgeSwitchRow((String) this.valueA, (Invokable) this.valueC, this.flag1, this.flag2, this.flag3, (String) this.valueB, (Composer2) composer, (Integer) changed);
            default:
                DialogAction title = (DialogAction) this.valueA;
                SummaryContent summary = (SummaryContent) this.valueB;
                boolean checked = this.flag1;
                boolean enabled = this.flag2;
                WeightModifier weight = (WeightModifier) this.valueC;
                boolean expanded = this.flag3;
                ((Integer) changed).intValue();
                NodeUtils.renderAction(title, summary, checked, enabled, weight, expanded, (Composer2) composer, UiUtils.spreadBits(1));
                return UnitValue.INSTANCE;
        }
    }
}

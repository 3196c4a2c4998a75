/*
 * Two-argument composable lambda that renders a switch row from the stored title, summary, checked
 * and enabled state, toggle callback and two int flag words. Kind 0 goes to the skin bridge's
 * recompose entry, and any other kind goes to settingSwitchRow.
 */
package unnamed;

import com.vallatia.lyricon.app.coui.CouiSkinBridgeKt;
import com.vallatia.lyricon.axis.ui.DesignKt;

public final class SkinBridgeLambda implements BiInvokable {
    public String title;
    public String summary;
    public boolean checked;
    public boolean enabled;
    public int flags;
    public int defaults;
    public EffectFunction onToggle;
    public final int kind;

    public SkinBridgeLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The second argument must be an Integer.
                return CouiSkinBridgeKt.switchRowRecompose(this.title, this.summary, this.checked, this.enabled, this.onToggle, this.flags, this.defaults, (Composer) obj, (Integer) obj2);
            default:
                return DesignKt.settingSwitchRow(this.title, this.summary, this.checked, this.enabled, this.onToggle, this.flags, this.defaults, (Composer) obj, (Integer) obj2);
        }
    }
}

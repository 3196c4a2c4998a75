/*
 * Two-argument lambda that forwards its captured block and enabled flag, with the lp and Integer
 * it receives, to a toggleContent function chosen by caseId. Case 0 uses CouiSkinBridgeKt, case 1
 * CouiSkinSettingsKt and any other case DesignKt, and the lambda returns that function's result.
 */
package unnamed;

import com.vallatia.lyricon.app.coui.CouiSkinBridgeKt;
import com.vallatia.lyricon.app.coui.CouiSkinSettingsKt;
import com.vallatia.lyricon.axis.ui.DesignKt;

public final class SkinComposable implements sj0 {
    public oj0 block;
    public boolean enabled;
    public final int caseId;

    public SkinComposable(int i) {
        this.caseId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseId) {
            case 0:
                return CouiSkinBridgeKt.toggleContent(this.block, this.enabled, (lp) obj, (Integer) obj2);
            case 1:
                return CouiSkinSettingsKt.toggleContent(this.block, this.enabled, (lp) obj, (Integer) obj2);
            default:
                return DesignKt.toggleContent(this.block, this.enabled, (lp) obj, (Integer) obj2);
        }
    }
}

/*
 * Adapts one of three composable functions to the two-argument sj0 call, choosing by the kind set
 * at construction and forwarding flag, target, intArg, the composer and the Integer argument.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.Sponsor;
import com.vallatia.lyricon.app.activity.SponsorListScreenKt;
import com.vallatia.lyricon.app.coui.CouiSkinBridgeKt;
import com.vallatia.lyricon.axis.ui.DesignKt;

public final class ComposableAdapter implements sj0 {
    public final int kind;
    public Object target;
    public int intArg;
    public boolean flag;

    public ComposableAdapter(int i) {
        this.kind = i;
    }

    @Override // unnamed.sj0
    public final Object invoke(Object obj, Object obj2) {
        // target must match its kind's cast, an oj0 for kind 0, an sj0 for kind 1 and a Sponsor
        // otherwise, or a ClassCastException is thrown.
        switch (this.kind) {
            case 0:
                return CouiSkinBridgeKt.stylePickerRecompose(this.flag, (oj0) this.target, this.intArg, (lp) obj, (Integer) obj2);
            case 1:
                return DesignKt.axisTheme(this.flag, (sj0) this.target, this.intArg, (lp) obj, (Integer) obj2);
            default:
                return SponsorListScreenKt.renderSponsorCard((Sponsor) this.target, this.flag, this.intArg, (lp) obj, (Integer) obj2);
        }
    }
}

/*
 * Bundles content, provider and state for one of three dialog input handlers, chosen by the kind
 * fixed at construction. The fields are read only when invoke runs, so values assigned after
 * construction take effect.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;

public final class ActionInvoker2 implements dj0 {
    public dj0 provider;
    public sd1 state;
    public oj0 content;
    public final int kind;

    public ActionInvoker2(int i) {
        this.kind = i;
    }

    @Override // unnamed.dj0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CouiSkinRowsKt.inputDialogConfirm(this.content, this.provider, this.state);
            case 1:
                return SettingsActivityKt.applyDialogInput(this.content, this.provider, this.state);
            // Any kind other than 0 or 1 falls through to submitDialogInput.
            default:
                return SettingsActivityKt.submitDialogInput(this.content, this.provider, this.state);
        }
    }
}

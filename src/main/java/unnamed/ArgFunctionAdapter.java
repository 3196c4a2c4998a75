/*
 * One-argument function whose constructor kind picks between input-dialog validation and a
 * settings text-entry handler, both given the enabled flag and state.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;

public final class ArgFunctionAdapter implements UnaryFunction {
    public boolean enabled;
    public ValueState state;
    public final int kind;

    public ArgFunctionAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // kind 0 needs an EditedText argument and every other kind a String; any other type fails
        // with ClassCastException.
        switch (this.kind) {
            case 0:
                return CouiSkinRowsKt.inputDialogValidate(this.enabled, this.state, (EditedText) obj);
            default:
                return SettingsActivityKt.onTextEntryChange(this.enabled, this.state, (String) obj);
        }
    }
}

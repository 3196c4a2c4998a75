/*
 * Two-argument callback that renders one of four settings rows, chosen by kind, from captured
 * fields, forwarding the composer and changed value unchanged.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;

import java.util.List;

public final class SkinRowsLambda implements BiInvokable {

    public final int kind;
    public boolean enabled;
    public Object first;
    public ContentBlock content;
    public Object second;
    public Object third;

    public SkinRowsLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // The same fields hold different types per kind. first is a String in kinds 0 to 2
                // but a List in the default case, and second and third change roles, so a creator
                // must fill them for the kind it picks.
                return CouiSkinRowsKt.valueRow(this.enabled, (String) this.first, this.content, (String) this.second, (BiInvokable) this.third, (Composer2) composer, (Integer) changed);
            case 1:
                return CouiSkinRowsKt.optionListRow(this.enabled, this.content, (String) this.first, (List) this.second, (Invokable) this.third, (Composer2) composer, (Integer) changed);
            case 2:
                return SettingsActivityKt.stateSwitchItem(this.enabled, (String) this.first, (ValueState) this.second, this.content, (Invokable) this.third, (Composer2) composer, (Integer) changed);
            // Any kind above 2 renders an option picker item.
            default:
                return SettingsActivityKt.optionPickerItem((List) this.first, this.enabled, (Invokable) this.second, this.content, (ValueState) this.third, (Composer2) composer, (Integer) changed);
        }
    }
}

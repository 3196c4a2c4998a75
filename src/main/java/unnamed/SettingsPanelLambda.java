/*
 * Two-argument callback that renders a header back button, a header action button or the sponsor
 * screen's back button, chosen by kind. It passes its captured enabled flag and content along with
 * the composer and the boxed changed value.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.activity.SponsorListScreenKt;

public final class SettingsPanelLambda implements BiInvokable {

    public final int kind;

    public boolean enabled;
    public ContentBlock content;

    public SettingsPanelLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return SettingsActivityKt.headerBackButton(enabled, content, (Composer2) composer, (Integer) changed);
            case 1:
                return SettingsActivityKt.headerActionButton(enabled, content, (Composer2) composer, (Integer) changed);
            default:
                return SponsorListScreenKt.renderBackButton(enabled, content, (Composer2) composer, (Integer) changed);
        }
    }
}

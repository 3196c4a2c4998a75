/*
 * No-argument callback that runs one of three settings entry-click handlers, picked by kind (0
 * primary, 1 secondary, any other tertiary). Each handler is given the scaffold, navigator and
 * context fields, which must be assigned before invoke.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;

public final class SettingsPageFactory implements Invokable {
    public PageScaffold scaffold;
    public PageNavigator navigator;
    public Context context;
    public final int kind;

    public SettingsPageFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SettingsActivityKt.onPrimaryEntryClick(this.scaffold, this.navigator, this.context);
            case 1:
                return SettingsActivityKt.onSecondaryEntryClick(this.scaffold, this.navigator, this.context);
            default:
                return SettingsActivityKt.onTertiaryEntryClick(this.scaffold, this.navigator, this.context);
        }
    }
}

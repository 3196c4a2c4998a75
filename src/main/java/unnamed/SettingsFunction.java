/*
 * Captures the fields of one settings item. When invoked with a composer and an Integer, it passes
 * them together with both arguments to SettingsActivityKt.SettingsContent and returns its result.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;

public final class SettingsFunction implements BinaryFunction {
    public String title;
    public SettingsState state;
    public long id;
    public int index;
    public boolean enabled;
    public Context context;
    public Invokable action;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return SettingsActivityKt.SettingsContent(this.title, this.state, this.enabled, this.id, this.context, this.index, this.action, (Composer2) obj, (Integer) obj2);
    }
}

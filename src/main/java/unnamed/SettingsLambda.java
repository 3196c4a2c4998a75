/*
 * Lambda whose generic fields take different meanings by kind: kind 0 casts them to label styles,
 * a trailing slot, row options and an action and renders a settings row; any other kind passes
 * them as context, strings, a click handler and a preferences bridge to settingsItem. Callers must
 * fill the fields with the types the chosen kind expects or the casts throw.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.util.PrefsBridge;

public final class SettingsLambda implements BiInvokable {
    public final int kind;
    public int paddingStart;
    public int paddingEnd;
    public String title;
    public Object context;
    public String subtitle;
    public Object key;
    public Object summary;
    public Object onClick;
    public Object prefs;

    @Override // unnamed.BiInvokable
    public final Object invoke(Object obj, Object obj2) {
        Object obj3;
        switch (this.kind) {
            case 0:
                String str = this.title;
                LabelStyle titleStyle = (LabelStyle) this.context;
                String str2 = this.subtitle;
                LabelStyle subtitleStyle = (LabelStyle) this.key;
                TriInvokable trailing = (TriInvokable) this.summary;
                RowOptions options = (RowOptions) this.onClick;
                Invokable action = (Invokable) this.prefs;
                int i = this.paddingStart;
                int i2 = this.paddingEnd;
                ((Integer) obj2).getClass();
                obj3 = obj;
                // paddingStart gets its low bit set before spreadBits; paddingEnd is spread
                // unchanged.
                ColorConverter.settingsRow(str, titleStyle, str2, subtitleStyle, trailing, options, action, (Composer) obj3, UiUtils.spreadBits(i | 1), UiUtils.spreadBits(i2));
                return UnitValue.INSTANCE;
            default:
                obj3 = obj;
                return SettingsActivityKt.settingsItem((Context) this.context, this.title, this.subtitle, (String) this.key, (String) this.summary, (EffectFunction) this.onClick, (PrefsBridge) this.prefs, this.paddingStart, this.paddingEnd, (Composer) obj3, ((Integer) obj2).intValue());
        }
    }

    public SettingsLambda(int kind) {
        this.kind = kind;
    }
}

/*
 * Forwards one value to a settings handler picked by kind. item is cast to the Boolean, Integer,
 * String, BuiltinFont or a90 that the handler takes, and context and scope are passed along.
 * Whatever the handler returns is returned from invoke. Kinds above 27, and negative ones, fall to
 * SettingsContentKt.onStateToggle.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.BuiltinFont;
import com.vallatia.lyricon.app.activity.BuiltinFontsKt;
import com.vallatia.lyricon.app.activity.HomeThemesKt;
import com.vallatia.lyricon.app.activity.IslandAppFilterSettingsKt;
import com.vallatia.lyricon.app.activity.MainActivityKt;
import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.activity.SettingsContentKt;
import com.vallatia.lyricon.app.coui.CouiSkinSettingsKt;
import com.vallatia.lyricon.app.lyricsource.LyricSourceScreenKt;

public final class SettingsCallback implements oj0 {
    public sd1 scope;
    public Context context;
    public SettingsCallback(Context c, sd1 scope, int kind) {
        this.kind = kind;
        this.context = c;
        this.scope = scope;
    }
    /**
     * Leaves context and scope null, so any handler reached through this instance receives null
     * for both.
     */
    public SettingsCallback(int kind) {
        this.kind = kind;
    }
    /**
     * Declared after the constructors but final, so each constructor must set it, and it never
     * changes afterwards.
     */
    public final int kind;

    @Override
    public final Object invoke(Object item) {
        // A non-null item whose runtime type differs from the cast for its kind throws
        // ClassCastException before any handler runs.
        return switch(kind) {
            // Kind 0 is the only case that takes a BuiltinFont.
            case 0 -> BuiltinFontsKt.onFontSelected(this.context, this.scope,
                    (BuiltinFont) item);
            // Kinds 1 to 4 go to CouiSkinSettingsKt: three Boolean handlers, then one Integer
            // handler.
            case 1 -> CouiSkinSettingsKt.onCheckedChange(this.context, this.scope,
                    (Boolean)item);
            case 2 -> CouiSkinSettingsKt.onSwitchChange(this.context, this.scope,
                    (Boolean)item);
            case 3 -> CouiSkinSettingsKt.onToggle(this.context, this.scope,
                    (Boolean)item);
            case 4 -> CouiSkinSettingsKt.onOptionSelected(this.context, this.scope,
                    (Integer)item);
            // Kinds 5 and 6 both pass a Boolean to HomeThemesKt.
            case 5 -> HomeThemesKt.onCheckedChange(this.context, this.scope,
                    (Boolean)item);
            case 6 -> HomeThemesKt.onToggle(this.context, this.scope,
                    (Boolean)item);
            // Kinds 7 and 8 take a String and, unlike most cases, pass scope before context.
            case 7 -> IslandAppFilterSettingsKt.onAppAdded(this.scope, this.context,
                    (String)item);
            case 8 -> IslandAppFilterSettingsKt.onAppRemoved(this.scope, this.context,
                    (String)item);
            case 9 -> IslandAppFilterSettingsKt.onModeSelected(this.context, this.scope,
                    (Integer)item);
            case 10 -> LyricSourceScreenKt.onSourceSelected(this.context, this.scope,
                    (Integer)item);
            // Kind 12 alone casts to a90; kinds 11 and 13 take Boolean and Integer.
            case 11 -> MainActivityKt.onCheckedChange(this.context, this.scope,
                    (Boolean)item);
            case 12 -> MainActivityKt.onEffect(this.context, this.scope,
                    (a90)item);
            case 13 -> MainActivityKt.onOptionSelected(this.context, this.scope,
                    (Integer)item);
            // Kinds 14 to 16 call SettingsActivityKt, while kinds 17 to 27 and the default call
            // SettingsContentKt.
            case 14 -> SettingsActivityKt.onCheckedChange(this.context, this.scope,
                    (Boolean)item);
            case 15 -> SettingsActivityKt.onOptionSelected(this.context, this.scope,
                    (Integer)item);
            case 16 -> SettingsActivityKt.onToggle(this.context, this.scope,
                    (Boolean)item);
            case 17 -> SettingsContentKt.onCheckedChange(this.context, this.scope,
                    (Boolean)item);
            case 18 -> SettingsContentKt.onToggle(this.context, this.scope,
                    (Boolean)item);
            case 19 -> SettingsContentKt.onOptionSelected(this.context, this.scope,
                    (Integer)item);
            case 20 -> SettingsContentKt.onValueChange(this.context, this.scope,
                    (Integer)item);
            case 21 -> SettingsContentKt.onIndexSelected(this.context, this.scope,
                    (Integer)item);
            case 22 -> SettingsContentKt.onLevelChange(this.context, this.scope,
                    (Integer)item);
            case 23 -> SettingsContentKt.onSliderChange(this.context, this.scope,
                    (Integer)item);
            // Kind 24 is the other case that passes scope first, here with a String item.
            case 24 -> SettingsContentKt.onTextChange(this.scope, this.context,
                    (String)item);
            case 25 -> SettingsContentKt.onSwitchChange(this.context, this.scope,
                    (Boolean)item);
            case 26 -> SettingsContentKt.onEnabledChange(this.context, this.scope,
                    (Boolean)item);
            case 27 -> SettingsContentKt.onItemSelected(this.context, this.scope,
                    (Integer)item);
            default -> SettingsContentKt.onStateToggle(this.context, this.scope,
                    (Boolean)item);
        };
    }
}

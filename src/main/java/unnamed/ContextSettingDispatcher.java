/*
 * One-argument function that writes a single setting for its context, picked by the kind fixed at
 * construction: 0 saves an int lyric-content value, 1 to 3 set cover-color and rainbow options,
 * and any other kind toggles the super-island option.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.SettingsContentKt;
import com.vallatia.lyricon.app.activity.StatusBarLyricActivityKt;

public final class ContextSettingDispatcher implements UnaryFunction {
    public Context context;
    public final int kind;

    public ContextSettingDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Case 0 unboxes an Integer and the others a Boolean, so a null or mismatched argument
        // throws before the context is used.
        switch (this.kind) {
            case 0:
                return SettingsContentKt.saveLyricContentInt(((Integer) obj).intValue(), this.context);
            case 1:
                return StatusBarLyricActivityKt.disableCoverColor(this.context, ((Boolean) obj).booleanValue());
            case 2:
                return StatusBarLyricActivityKt.disableRainbow(this.context, ((Boolean) obj).booleanValue());
            case 3:
                return StatusBarLyricActivityKt.disableRainbowAndCover(this.context, ((Boolean) obj).booleanValue());
            default:
                return StatusBarLyricActivityKt.toggleSuperIsland(this.context, ((Boolean) obj).booleanValue());
        }
    }
}

/*
 * Two-argument composable callback that renders one text part of a settings row for the string in
 * key. The part comes from the immutable kind: kinds 0 to 12 each select one label, title, summary
 * or hint renderer from the settings shell and skin helpers. The composer and unboxed change flags
 * are passed along unchanged.
 */
package unnamed;

import com.vallatia.lyricon.app.coui.CouiSettingsShellKt;
import com.vallatia.lyricon.app.coui.CouiSkinBridgeKt;
import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;
import com.vallatia.lyricon.axis.ui.ScreensKt;

public final class SettingsRowDispatcher implements BiInvokable {
    public final int kind;
    /**
     * Passed unchanged to whichever renderer is selected, and the same instance can be reused with
     * a new key.
     */
    public String key;

    public SettingsRowDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        // The selection is fixed when the object is built, because kind is final; only the key can
        // vary between calls.
        switch (kind) {
            // intValue unboxes the change flags, so a null second argument throws
            // NullPointerException before any renderer runs.
            case 0: return CouiSettingsShellKt.settingsTextLabel(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 1: return CouiSettingsShellKt.plainTextLabel(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 2: return CouiSkinBridgeKt.switchRowSummary(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 3: return CouiSkinBridgeKt.switchRowHint(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 4: return CouiSkinBridgeKt.dropdownRowSummary(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 5: return CouiSkinBridgeKt.dropdownRowTitle(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 6: return CouiSkinBridgeKt.switchRowTitle(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 7: return CouiSkinBridgeKt.arrowRowTitle(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 8: return CouiSkinRowsKt.choiceRowSummary(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 9: return CouiSkinRowsKt.choiceRowTitle(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 10: return CouiSkinRowsKt.optionDialogSummary(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 11: return CouiSkinRowsKt.stepperRowSummary(key, (Composer) $composer, ((Integer) $changed).intValue());
            case 12: return CouiSkinRowsKt.stepperRowTitle(key, (Composer) $composer, ((Integer) $changed).intValue());
            // Kind 13, and any value outside 0 to 12 including negatives, renders the field
            // action.
            default: return ScreensKt.fieldAction(key, (Composer) $composer, ((Integer) $changed).intValue());
        }
    }
}

/*
 * Defers a button-row call for one of several screens. caseId picks the screen, and the leading
 * and trailing producers plus both pixel sizes are passed along with the composer and the Integer
 * changed value.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.ListenRecordsScreenKt;
import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.lyricsource.LyricSourceScreenKt;

public final class ScreenContentLambda implements BinaryCallback {
    public final int caseId;
    public int heightPx;
    public int widthPx;
    public Producer leading;
    public Producer trailing;

    public ScreenContentLambda(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Values 0, 1 and 2 each choose a specific screen's buttonRow. Any other caseId falls to
        // the settings icon row.
        switch (caseId) {
            case 0:
                // Width is passed before height, which is the reverse of the field order.
                return ListenRecordsScreenKt.buttonRow(this.leading, this.trailing, this.widthPx, this.heightPx, (UiComposer) composer, (Integer) changed);
            case 1:
                return LyricSourceScreenKt.buttonRow(this.leading, this.trailing, this.widthPx, this.heightPx, (UiComposer) composer, (Integer) changed);
            case 2:
                return SettingsActivityKt.buttonRow(this.leading, this.trailing, this.widthPx, this.heightPx, (UiComposer) composer, (Integer) changed);
            default:
                return SettingsActivityKt.iconButtonRow(this.leading, this.trailing, this.widthPx, this.heightPx, (UiComposer) composer, (Integer) changed);
        }
    }
}

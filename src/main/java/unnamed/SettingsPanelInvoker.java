/*
 * Forwards its twelve stored fields, plus a Composer2 and an Integer taken from its two arguments,
 * to a settings composable: SettingsRow for mode 0 and SettingsPanel for any other mode.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;

public final class SettingsPanelInvoker implements BinaryFunction {
    public String titleText;
    public String summaryText;
    public boolean visibleFlag;
    public boolean enabledFlag;
    public boolean checkedFlag;
    public Invokable onClick;
    public Invokable onChange;
    public Invokable onToggle;
    public Invokable onDismiss;
    public Invokable onLongClick;
    public int itemCount;
    public int itemIndex;
    public final int mode;

    public SettingsPanelInvoker(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // The fields are read at call time, so they must be set before invoke; a null
                // second argument throws NullPointerException when unboxed.
                return SettingsActivityKt.SettingsRow(titleText, summaryText, visibleFlag, enabledFlag, checkedFlag, onClick, onChange, onToggle, onDismiss, onLongClick, itemCount, itemIndex, (Composer2) obj, ((Integer) obj2).intValue());
            default:
                return SettingsActivityKt.SettingsPanel(titleText, summaryText, visibleFlag, enabledFlag, checkedFlag, onClick, onChange, onToggle, onDismiss, onLongClick, itemCount, itemIndex, (Composer2) obj, ((Integer) obj2).intValue());
        }
    }
}

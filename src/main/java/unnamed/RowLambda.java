/*
 * Composable lambda that renders one of three dialogs or an item row, chosen by caseId. Id 0 calls
 * confirmDialogWrapper, 1 settingsConfirmDialog and 2 settingsInputDialog, and any other id calls
 * TextStyles.itemRow. The slots payload, detail, callback and secondCallback are cast differently
 * in each case. Dialogs read them as Strings and Invokables, while the row reads them as a
 * modifier, content, text and alignment, so whoever fills them must match the case chosen.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;

public final class RowLambda implements BinaryFunction {
    public String title;
    public String subtitle;
    public Object payload;
    public Object detail;
    public Object callback;
    public FunctionBase secondCallback;
    public int changedFlags;
    public int defaultFlags;
    public final int caseId;

    public RowLambda(int i) {
        caseId = i;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        switch (caseId) {
            case 0:
                // Dialog cases pass both flag words and the raw changed int through unchanged.
                return CouiSkinRowsKt.confirmDialogWrapper(
                        title,
                        subtitle,
                        (String) payload,
                        (String) detail,
                        (Invokable) callback,
                        (Invokable) secondCallback,
                        changedFlags,
                        defaultFlags,
                        (Composer2) arg0,
                        ((Integer) arg1).intValue());
            case 1:
                return SettingsActivityKt.settingsConfirmDialog(
                        title,
                        subtitle,
                        (String) payload,
                        (String) detail,
                        (Invokable) callback,
                        (Invokable) secondCallback,
                        changedFlags,
                        defaultFlags,
                        (Composer2) arg0,
                        ((Integer) arg1).intValue());
            case 2:
                return SettingsActivityKt.settingsInputDialog(
                        title,
                        subtitle,
                        (String) payload,
                        (String) detail,
                        (Invokable) callback,
                        (Invokable) secondCallback,
                        changedFlags,
                        defaultFlags,
                        (Composer2) arg0,
                        ((Integer) arg1).intValue());
            default:
                // Throws ClassCastException if the slots hold values of the dialog types.
                Modifier2 modifier = (Modifier2) payload;
                ItemRowContent content = (ItemRowContent) detail;
                TextContent customText = (TextContent) callback;
                RowAlignment alignment = (RowAlignment) secondCallback;

                ((Integer) arg1).getClass();
                // The row spreads changedFlags with bit 0 forced on instead of using the incoming
                // changed int; defaultFlags is passed as stored.
                int changed = UiUtils.spreadBits(changedFlags | 1);

                TextStyles.itemRow(modifier, title, subtitle, content, customText, alignment, (Composer2) arg0, changed, defaultFlags);
                return UnitValue.INSTANCE;
        }
    }
}

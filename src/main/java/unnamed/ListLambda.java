/*
 * Composable lambda that renders the stored items, selected index and enabled flag. caseId 0
 * renders them as a dropdown value row, and any other id renders them as a week-bars entry. The
 * composer and changed int are passed through unchanged.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.ListenRecordsScreenKt;
import com.vallatia.lyricon.app.coui.CouiSkinBridgeKt;

import java.util.List;

public final class ListLambda implements BinaryFunction {
    public List items;
    public boolean enabled;
    public int selected;

    public final int caseId;

    public ListLambda(int i) {
        caseId = i;
    }

    /**
     * Fields are read when invoke runs, so values assigned after construction are the ones
     * rendered.
     */
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (caseId) {
            case 0:
                // Throws if arg0 is not a Composer2 or arg1 is not a non-null Integer.
                return CouiSkinBridgeKt.dropdownValueRow(
                        ListLambda.this.items,
                        ListLambda.this.selected,
                        ListLambda.this.enabled,
                        (Composer2) arg0,
                        ((Integer) arg1).intValue());
            default:
                return ListenRecordsScreenKt.weekBarsEntry(
                        ListLambda.this.items,
                        ListLambda.this.selected,
                        ListLambda.this.enabled,
                        (Composer2) arg0,
                        ((Integer) arg1).intValue());
        }
    }
}

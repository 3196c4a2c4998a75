/*
 * Zero-argument action that calls one of five ScreensKt functions with the stored controller,
 * chosen by caseId. Id 0 calls transferScreenAction, 1 saveDismiss, 2 saveCancelAction and 3
 * invokeHomeSlot. Any other id calls closeTransferDialog.
 */
package unnamed;

import com.vallatia.lyricon.axis.ui.ScreensKt;

public final class ScreenSupplier implements Invokable {
    public ScreenController argument;

    public final int caseId;

    public ScreenSupplier(int i) {
        caseId = i;
    }

    @Override
    public Object invoke() {
        int i = caseId;
        // Read at call time, so the controller assigned last is the one used.
        ScreenController t = argument;
        switch (i) {
            case 0:
                return ScreensKt.transferScreenAction(t);
            case 1:
                return ScreensKt.saveDismiss(t);
            case 2:
                return ScreensKt.saveCancelAction(t);
            case 3:
                return ScreensKt.invokeHomeSlot(t);
            default:
                return ScreensKt.closeTransferDialog(t);
        }
    }
}

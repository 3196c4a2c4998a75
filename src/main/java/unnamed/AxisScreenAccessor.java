/*
 * Zero-argument callback that passes a stored axis state and Android context to one screen
 * function, chosen by a kind fixed at construction. Both fields must be assigned before invoke
 * runs.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.axis.ui.AxisState;
import com.vallatia.lyricon.axis.ui.ScreensKt;

public final class AxisScreenAccessor implements Invokable {

    public AxisState axisState;
    public Context context;
    /**
     * Selects the target in invoke: 0 to 5 map to specific functions, and any other value,
     * including negatives, falls through to searchOpenContext.
     */
    public final  int kind;

    public AxisScreenAccessor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return switch (kind){
            case 0 -> ScreensKt.proofreadCommitContext(axisState, context);
            case 1 -> ScreensKt.ReviewScreenContext(axisState, context);
            case 2 -> ScreensKt.saveScreenContextAction(axisState, context);
            case 3 -> ScreensKt.openHomeItem(axisState, context);
            case 4 -> ScreensKt.pasteScreenAction(axisState, context);
            case 5 -> ScreensKt.tapContext(axisState, context);
            default ->  ScreensKt.searchOpenContext(axisState, context);
        };
    }
}

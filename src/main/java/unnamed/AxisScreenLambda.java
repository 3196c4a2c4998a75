/*
 * Holds an axis, its UI state, three offset holders, a context and a size holder. Each
 * two-argument invocation forwards them, with the composer and the changed-flags integer, to
 * ScreensKt.saveScreenContent.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.axis.core.ManualAxis;
import com.vallatia.lyricon.axis.ui.AxisState;
import com.vallatia.lyricon.axis.ui.ScreensKt;

public final class AxisScreenLambda implements BinaryFunction {
    public ManualAxis axis;
    public AxisState axisState;
    public StateHolder startOffset;
    public StateHolder endOffset;
    public StateHolder midOffset;
    public Context context;
    public MutableState sizeHolder;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ScreensKt.saveScreenContent(this.axis, this.axisState, this.startOffset, this.endOffset, this.midOffset, this.context, this.sizeHolder, (Composer2) obj, (Integer) obj2);
    }
}

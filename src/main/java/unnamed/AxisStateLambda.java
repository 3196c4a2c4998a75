/*
 * Zero-argument lambda that runs one of two search actions on the AxisState and coroutine scope
 * stored in its fields.
 */
package unnamed;

import com.vallatia.lyricon.axis.ui.AxisState;
import com.vallatia.lyricon.axis.ui.ScreensKt;

public final class AxisStateLambda implements ComposableLambda {
    public final int kind;
    public AxisState state;
    public CoroutineScopeHolder scope;

    public AxisStateLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kind 0 runs searchSubmit, and any nonzero kind runs searchFilter.
        return this.kind != 0 ? ScreensKt.searchFilter(this.state, this.scope) : ScreensKt.searchSubmit(this.state, this.scope);
    }
}

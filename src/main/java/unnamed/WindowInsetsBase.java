/*
 * Insets implementation whose inset returns the platform insets shrunk by the given amounts,
 * wrapped by InsetsWrapper.wrap with a null host.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsBase extends InsetsImplBase {
    public WindowInsetsBase(InsetsWrapper host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }

    @Override
    public InsetsWrapper inset(int left, int top, int right, int bottom) {
        return InsetsWrapper.wrap(null, this.platformInsets.inset(left, top, right, bottom));
    }
}

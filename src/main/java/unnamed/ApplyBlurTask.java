/*
 * Holds the captured arguments of a deferred window-style update and, when invoked, applies them
 * to the window through DialogWindowUtils.applyWindowStyle.
 */
package unnamed;

import android.view.Window;

public final class ApplyBlurTask implements Invokable {
    public Window window;
    public WindowBlurSpec blurSpec;
    public WindowStyleParams params;
    public Boolean enable;
    public Integer cornerRadius;
    public boolean force;

    @Override
    public final Object invoke() {
        Window window = this.window;
        WindowBlurSpec blurSpec = this.blurSpec;
        WindowStyleParams params = this.params;
        Boolean enable = this.enable;
        Integer cornerRadius = this.cornerRadius;
        boolean force = this.force;
        // With no window the call is skipped, yet the task still returns UnitValue.INSTANCE as if
        // it had run.
        if (window != null) {
            DialogWindowUtils.applyWindowStyle(blurSpec, params, enable, cornerRadius, force, window);
        }
        return UnitValue.INSTANCE;
    }
}

/*
 * When the window loses focus, the listener clears the controller's pressed and dragging flags,
 * marks it cancelled and calls update. Gaining focus leaves the controller unchanged.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public StateController controller;

    @Override
    public final void onWindowFocusChanged(boolean z) {
        StateController controller = this.controller;
        if (!z) {
            controller.pressed = false;
            controller.dragging = false;
            controller.cancelled = true;
            controller.update();
        }
    }
}

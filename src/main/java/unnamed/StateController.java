/*
 * Recomputes the animation from the press, drag and settle flags each time update runs; controller
 * must be set first.
 */
package unnamed;

public final class StateController{

    public StateController(){}

    public final void update() {
        AnimationController animation = this.controller;
        // While locked, update leaves every flag and the animation untouched.
        if (this.locked) {
            return;
        }
        boolean z = true;
        // Disabled clears the press and drag flags and marks the state settled. It stops and
        // clears the animation and snaps its progress to 0 without animating.
        if (!this.enabled) {
            this.pressed = false;
            this.dragged = false;
            this.settled = true;
            animation.running = false;
            animation.reversed = false;
            animation.target = null;
            animation.progress.snapTo(0.0f);
            return;
        }
        // Animates toward true while pressed, or while dragged and not yet settled. Example: not
        // pressed, dragged and unsettled still gives true.
        if (!this.pressed && (!this.dragged || this.settled)) {
            z = false;
        }
        AnimationController.animate(animation, z, 4);
    }

    public AnimationController controller;
    public boolean pressed;
    public boolean dragged;
    public boolean settled;
    public boolean enabled;
    public boolean locked;
}

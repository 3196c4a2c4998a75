// Stand-in for HyperOS SystemUI's island animation controller
// (miui.systemui.dynamicisland.anim.DynamicIslandAnimationController): every state change of the
// island (hidden, small, big) for an app's island goes through onIslandStateChanged(pkg, state), which
// ends the glow SystemUI shows while it animates.
package miui.systemui.dynamicisland.anim;

import miui.systemui.dynamicisland.window.DynamicIslandGlowView;

public class DynamicIslandAnimationController {
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_SMALL = 1;
    public static final int STATE_BIG = 2;

    public final DynamicIslandGlowView glowView;
    public int state = STATE_HIDDEN;

    public DynamicIslandAnimationController(DynamicIslandGlowView glowView) {
        this.glowView = glowView;
    }

    public void onIslandStateChanged(String pkg, int state) {
        this.state = state;
        glowView.setGlowEnabled(false);
    }
}

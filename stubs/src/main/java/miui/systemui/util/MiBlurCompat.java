// Stand-in for miui.systemui.util.MiBlurCompat, HyperOS SystemUI's helper around the system's
// view blur ("soft glass"): static setters that put a view into a blur mode with a radius and
// blend colours. The real helper hands them to the render thread; this one keeps them per view
// so a run can read back what the island code asked for.
package miui.systemui.util;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class MiBlurCompat {
    private MiBlurCompat() {
    }

    /** What a view was last set to. */
    public static final class State {
        public int blurMode;
        public int blurRadius;
        public int[] blendColors;
        public int[] blendModes;
    }

    private static final Map<View, State> states = new WeakHashMap<>();

    public static synchronized State stateOf(View view) {
        return states.get(view);
    }

    private static State state(View view) {
        return states.computeIfAbsent(view, v -> new State());
    }

    public static synchronized void setMiViewBlurModeCompat(View view, int mode) {
        state(view).blurMode = mode;
        view.invalidate();
    }

    public static synchronized void setMiBackgroundBlurRadius(View view, int radius) {
        state(view).blurRadius = radius;
    }

    public static synchronized void setMiBackgroundBlendColors(View view, int[] colors, int[] modes) {
        State s = state(view);
        s.blendColors = colors.clone();
        s.blendModes = modes.clone();
    }

    public static synchronized void clearMiBackgroundBlendColorCompat(View view) {
        State s = state(view);
        s.blendColors = null;
        s.blendModes = null;
    }
}

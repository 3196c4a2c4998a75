/*
 * Applies a blur-behind radius to window layout parameters, keeping a window flag bit in line with
 * whether the radius is positive.
 */
package unnamed;

import android.view.WindowManager;

public final class WindowBlurHelper {

    public static final WindowBlurHelper instance = new WindowBlurHelper();

    @SuppressWarnings("deprecation")
    public final void applyBlurRadius(WindowManager.LayoutParams layoutParams, int blurRadius) {
        // A positive radius sets the flag bit with value 4; zero or a negative radius clears it,
        // since -5 is the bitwise complement of 4.
        if (blurRadius > 0) {
            layoutParams.flags = layoutParams.flags | 4;
        } else {
            layoutParams.flags = layoutParams.flags & -5;
        }

        layoutParams.setBlurBehindRadius(blurRadius);
    }
}

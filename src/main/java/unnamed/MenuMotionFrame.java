/*
 * Immutable animation frame that holds a packed translation, a scale and an alpha. Equality,
 * hashing and the text form cover all three values.
 */
package unnamed;

public final class MenuMotionFrame {
    public final long translation;
    public final float scale;
    public final float alpha;

    public MenuMotionFrame(float scale, float alpha, long translation) {
        this.translation = translation;
        this.scale = scale;
        this.alpha = alpha;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MenuMotionFrame) {
                MenuMotionFrame menuMotionFrame = (MenuMotionFrame) obj;
                // Floats are compared with Float.compare, so NaN equals NaN and 0.0f differs from
                // -0.0f. The packed translation is compared through GesturePoint.areEqual.
                if (GesturePoint.areEqual(this.translation, menuMotionFrame.translation) && Float.compare(this.scale, menuMotionFrame.scale) == 0 && Float.compare(this.alpha, menuMotionFrame.alpha) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash folds translation, scale and alpha together with the multiplier 31, which
        // agrees with the fields equals compares.
        return Float.hashCode(this.alpha) + ComposerHelpers.mixFloatHash(Long.hashCode(this.translation) * 31, 31, this.scale);
    }

    public final String toString() {
        return "CouiMenuMotionFrame(translation=" + GesturePoint.format(this.translation) + ", scale=" + this.scale + ", alpha=" + this.alpha + ")";
    }
}

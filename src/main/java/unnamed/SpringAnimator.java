/*
 * Drives a scale spring on target. applySize picks a target scale from the element's packed size
 * and starts the spring, and release springs the scale back to 1. Both calls do nothing while
 * released is true.
 */
package unnamed;

import android.view.animation.PathInterpolator;

public final class SpringAnimator {
    /**
     * Cubic curve with a steep start and a flat end, used to ease the ratios below.
     */
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.0f, 0.0f, 0.0f, 1.0f);

    public SpringAnimationHolder target;
    public SpringState spring;
    public RippleEffect ripple;
    public float stiffness;
    public boolean released;
    public boolean pressed;

    public final void applySize(long j) {
        if (released) return;
        // High 32 bits are the width and low 32 bits the height; a non-positive side skips the
        // animation.
        int intWidth = (int) (j >> 32);
        if (intWidth <= 0) return;
        int intHeight = (int) (j & 4294967295L);
        if (intHeight <= 0) return;

        float widthF = intWidth;
        float heightF = intHeight;

        float stiff = stiffness;
        // The area range grows with stiffness squared, e.g. stiffness 1 gives 400 to 22500.
        float minArea = stiff * 20f * 20f * stiff;
        float maxArea = stiff * 150f * 150f * stiff;
        
        // E.g. stiffness 1 and 100x100 gives (10000 - 400) / 22100 ≈ 0.43 before clamping.
        float areaRatio = (widthF * heightF - minArea) / (maxArea - minArea);
        areaRatio = MathUtils.clamp(areaRatio, 0f, 1f);
        
        // Maps the eased area ratio into 0.85 to 0.97, so larger elements shrink less.
        float scaleFactor = INTERPOLATOR.getInterpolation(areaRatio) * 0.12f + 0.85f;
        float aspectRatio = Math.max(widthF, heightF) / Math.min(widthF, heightF);
        // Elements whose longer side is more than twice the shorter count as elongated and change
        // both the scale and the second spring parameter.
        pressed = aspectRatio > 2f;
        
        // Aspect ratios from 2 to 15 map onto 0 to 1, then ease into 0.85 to 1.0.
        float aspectRatioFactor = (aspectRatio - 2f) / 13f;
        aspectRatioFactor = MathUtils.clamp(aspectRatioFactor, 0f, 1f);
        
        aspectRatioFactor = INTERPOLATOR.getInterpolation(aspectRatioFactor) * 0.15f + 0.85f;

        float finalScale;
        if (pressed)
            finalScale = (scaleFactor + aspectRatioFactor) * 0.5f;
        else
            finalScale = scaleFactor;

        // The final scale is kept within 0.4 to 1.0.
        SpringAnimationHolder.startAnimation(
                target,
                MathUtils.clamp(finalScale, 0.4f, 1.0f),
                pressed ? 0.3f : 0.25f,
                0.0f, 0.001f, 0.0f, null, null, 100
        );
    }

    public final void release() {
        if (released) return;
        // Springs back to 1.0, and pressed from the last applySize picks the third argument.
        SpringAnimationHolder.startAnimation(
                target,
                1.0f,
                0.5f,
                pressed ? 0.5f : 0.6f,
                0.0001f,
                null,
                null,
                null,
                112);
    }

}

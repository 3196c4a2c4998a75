/*
 * Evaluates a cubic Bézier easing curve with end points (0,0) and (1,1) and two control points,
 * mapping an input x to the curve's y. eval solves x(t) = x with up to four Newton steps, falls
 * back to bisection if they do not converge, then returns y at that t. It keeps no mutable state.
 */
package com.vallatia.lyricon.lyric.render;

public final class CubicBezierEasing {

    public static final CubicBezierEasing INSTANCE = new CubicBezierEasing();

    private static final int NEWTON_ITERATIONS = 4;

    private static final float NEWTON_MIN_SLOPE = 0.001f;

    private static final float SUBDIVISION_PRECISION = 1.0E-7f;

    private static final int SUBDIVISION_MAX_ITERATIONS = 10;

    private CubicBezierEasing() {
    }

    /**
     * One coordinate of the curve at t from that coordinate's two control values; because the end
     * values are 0 and 1, t 0 gives 0 and t 1 gives 1.
     */
    private final float bezier(float t, float p1, float p2) {
        float oneMinusT = 1 - t;
        return (3 * oneMinusT * oneMinusT * t * p1) + (3 * oneMinusT * t * t * p2) + (t * t * t);
    }

    // Derivative of the bezier curve with respect to t.
    private final float slope(float t, float p1, float p2) {
        float oneMinusT = 1 - t;
        return (1 - p2) * (3 * t * t) + ((p2 - p1) * (oneMinusT * 6 * t) + oneMinusT * 3 * oneMinusT * p1);
    }

    public final float eval(float x, float x1, float y1, float x2, float y2) {
        float t = x;
        // Newton-Raphson refinement first, then bisection as a fallback.
        for (int i = 0; i < 4; i++) {
            CubicBezierEasing cubicBezierEasing = INSTANCE;
            float slope = cubicBezierEasing.slope(t, x1, x2);
            // A near-flat slope would make the Newton step explode, so the current t is accepted
            // as it is.
            if (Math.abs(slope) < 0.001f) {
                return cubicBezierEasing.bezier(t, y1, y2);
            }
            t -= (cubicBezierEasing.bezier(t, x1, x2) - x) / slope;
        }
        if (Math.abs(bezier(t, x1, x2) - x) < 1.0E-7f) {
            return bezier(t, y1, y2);
        }
        float lo = 0.0f;
        float hi = 1.0f;
        // Ten halvings of [0, 1] leave an interval 1/1024 wide; the first comparison uses the t
        // left by Newton, not the midpoint.
        for (int i2 = 0; i2 < 10; i2++) {
            if (INSTANCE.bezier(t, x1, x2) > x) {
                hi = t;
            } else {
                lo = t;
            }
            t = (lo + hi) / 2.0f;
        }
        return bezier(t, y1, y2);
    }
}

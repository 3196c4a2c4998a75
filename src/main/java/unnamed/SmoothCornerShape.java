/*
 * Builds an outline of a rectangle whose corners follow the curve x^n + y^n = 1, with n the corner
 * weight, scaled to the corner radius. The radius in dp is scaled by density and clamped to half
 * the shorter side, and a zero radius yields a plain rectangle. Otherwise one half-corner of the
 * curve is sampled into a table and replayed at all four corners, clockwise from the top right, as
 * straight line segments. The constructors reject a non-finite or negative radius and a weight
 * below 2.
 */
package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.ranges.RangesKt;

public final class SmoothCornerShape extends JavaShape {
    public final float radius;
    public final float cornerWeight;

    @Override
    public final Outline createOutline(long size, LayoutDirection layoutDirection, Density density) {
        float scaledRadius = this.radius * density.getDensity();
        float minDimension = Math.min(Float.intBitsToFloat((int) (size >> 32)), Float.intBitsToFloat((int) (size & 0xffffffffL)));
        // Negative sizes are treated as 0, so the upper bound never falls below the lower. For
        // example, a 100 by 60 px size allows at most 30.
        float cornerRadius = RangesKt.coerceIn(scaledRadius, 0.0f, (minDimension < 0.0f ? 0.0f : minDimension) / 2.0f);
        if (cornerRadius == 0.0f) {
            return new Outline.Rectangle(new Rect(0.0f, 0.0f, Float.intBitsToFloat((int) (size >> 32)),
                    Float.intBitsToFloat((int) (size & 0xffffffffL))));
        }
        double exponent = this.cornerWeight;
        double inverseExponent = 1.0d / exponent;
        // At x = 0.5^(1/n), x^n = 0.5 and y equals x, so sampling 0 to this value covers the curve
        // up to the diagonal.
        double pow = Math.pow(0.5d, inverseExponent);
        double radiusValue = cornerRadius;
        // The segment count grows with the square root of weight and radius. Example: n = 2.5 and
        // radius 40 give sqrt(1.5 * 40 * 0.758 / 0.2), about 15.08, so 16 segments.
        int segments = (int) Math.ceil(Math.sqrt((exponent - 1.0d) * radiusValue * pow / 0.2d));
        // Keeps at least one segment, which the divisions by segments below need.
        if (segments < 1) {
            segments = 1;
        }
        int count = segments + 1;
        double[] curve = new double[count];
        for (int i = 0; i < count; i++) {
            curve[i] = Math.pow(1.0d - Math.pow(i * pow / segments, exponent), inverseExponent);
        }
        Path path = AndroidPath_androidKt.Path();
        // Starts where the top-left corner ends, so the top-right corner's first point draws the
        // straight top edge.
        path.moveTo(cornerRadius, 0.0f);
        for (int corner = 0; corner < 4; corner++) {
            int last = segments * 2;
            if (last >= 0) {
                int step = 0;
                while (true) {
                    // The first half of each corner walks the curve forward, the second half mirrors it.
                    boolean firstHalf = step <= segments;
                    int index = firstHalf ? step : last - step;
                    double along = index * pow / segments;
                    double across = curve[index];
                    // Swapping along and across in the second half reflects the samples across the
                    // diagonal, finishing the corner symmetrically.
                    float dx = (float) (radiusValue * (firstHalf ? along : across));
                    float dy = (float) (radiusValue * (firstHalf ? across : along));
                    // Each corner applies the same dx, dy offsets, rotated, around its own centre
                    // inset by cornerRadius from both edges.
                    if (corner == 0) {
                        path.lineTo(Float.intBitsToFloat((int) (size >> 32)) - cornerRadius + dx, cornerRadius - dy);
                    } else if (corner == 1) {
                        path.lineTo(Float.intBitsToFloat((int) (size >> 32)) - cornerRadius + dy,
                                Float.intBitsToFloat((int) (size & 0xffffffffL)) - cornerRadius + dx);
                    } else if (corner == 2) {
                        path.lineTo(cornerRadius - dx, Float.intBitsToFloat((int) (size & 0xffffffffL)) - cornerRadius + dy);
                    } else {
                        path.lineTo(cornerRadius - dy, cornerRadius - dx);
                    }
                    if (step == last) {
                        break;
                    }
                    step++;
                }
            }
        }
        // The last point of the top-left corner already equals the start, so close only ends the
        // contour.
        path.close();
        return new Outline.Generic(path);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmoothCornerShape)) {
            return false;
        }
        SmoothCornerShape smoothCornerShape = (SmoothCornerShape) obj;
        return Float.compare(this.radius, smoothCornerShape.radius) == 0 && Float.compare(this.cornerWeight, smoothCornerShape.cornerWeight) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.cornerWeight) + (Float.hashCode(this.radius) * 31);
    }

    @Override
    public final String toString() {
        return "CouiShape(radius=" + this.radius + ".dp" + ", cornerWeight=" + this.cornerWeight + ")";
    }

    public SmoothCornerShape(float radius) {
        this(radius, 2.5f);
    }

    public SmoothCornerShape(float radius, float cornerWeight) {
        this.radius = radius;
        this.cornerWeight = cornerWeight;
        // Negated comparisons also reject NaN, since every comparison with NaN is false.
        if (!(Math.abs(radius) <= Float.MAX_VALUE) || !(radius >= 0.0f)) {
            throw new IllegalArgumentException("圆角半径必须为有限非负值");
        }
        // A weight of at least 2 also keeps exponent - 1 positive in the segment count.
        if (!(Math.abs(cornerWeight) <= Float.MAX_VALUE) || !(cornerWeight >= 2.0f)) {
            throw new IllegalArgumentException("圆角权重必须为有限值且不小于 2, 与轮廓 Shader 保持一致");
        }
    }
}

/*
 * Turns one packed ARGB color into hue, chroma and tone, all computed once in the constructor and
 * kept next to the original int. The channels are linearized and taken to XYZ, then through a cone
 * matrix, the discount and adaptation values of ViewConditions.DEFAULT and a nonlinear compression
 * to give hue and chroma. Tone is the CIE L* lightness of the Y from a second XYZ transform. The
 * hue range checks read the stored hue, while equality and hashing use only argb.
 */
package unnamed;

public final class Hct {
    public final int argb;
    public final double hue;
    public final double chroma;
    public final double tone;

    /**
     * Only the low 24 bits are read, so alpha has no effect on hue, chroma or tone.
     */
    public Hct(int argb) {
        this.argb = argb;
        ViewConditions conditions = ViewConditions.DEFAULT;
        int blue = argb & 255;
        double redLinear = ColorMath.linearized((16711680 & argb) >> 16);
        double greenLinear = ColorMath.linearized((65280 & argb) >> 8);
        double blueLinear = ColorMath.linearized(blue);
        // linear sRGB to XYZ
        double x = (0.18051042d * blueLinear) + ((0.35762064d * greenLinear) + (0.41233895d * redLinear));
        double y = (0.0722d * blueLinear) + ((0.7152d * greenLinear) + (0.2126d * redLinear));
        double z = (blueLinear * 0.95034478d) + ((greenLinear * 0.11916382d) + (redLinear * 0.01932141d));
        double surround = conditions.surroundFactor;
        double achromaticWhite = conditions.achromaticWhite;
        double[][] coneMatrix = ColorMath.XYZ_TO_CONE;
        double[] row0 = coneMatrix[0];
        // Multiplies the XYZ vector by the rows of XYZ_TO_CONE to get three cone responses.
        double rCone = (row0[2] * z) + ((row0[1] * y) + (row0[0] * x));
        double[] row1 = coneMatrix[1];
        double gCone = (row1[2] * z) + ((row1[1] * y) + (row1[0] * x));
        double[] row2 = coneMatrix[2];
        double bCone = (z * row2[2]) + ((y * row2[1]) + (x * row2[0]));
        double[] discount = conditions.rgbDiscount;
        double rDiscounted = discount[0] * rCone;
        double gDiscounted = discount[1] * gCone;
        double bDiscounted = discount[2] * bCone;
        double adaptation = conditions.luminanceAdaptation;
        // The power is taken of the absolute value because Math.pow of a negative base with a
        // fractional exponent yields NaN; the sign is restored in the next three lines.
        double rFactor = Math.pow(Math.abs(rDiscounted) * adaptation / 100.0d, 0.42d);
        double gFactor = Math.pow(Math.abs(gDiscounted) * adaptation / 100.0d, 0.42d);
        double bFactor = Math.pow(Math.abs(bDiscounted) * adaptation / 100.0d, 0.42d);
        // Each response becomes sign·400·F/(F+27.13), so its magnitude stays below 400 and a zero
        // response stays 0.
        double rAdapted = (rDiscounted < 0.0d ? -1 : rDiscounted == 0.0d ? 0 : 1) * 400.0d * rFactor / (rFactor + 27.13d);
        double gAdapted = (gDiscounted < 0.0d ? -1 : gDiscounted == 0.0d ? 0 : 1) * 400.0d * gFactor / (gFactor + 27.13d);
        double bAdapted = (!(bDiscounted < 0.0d) ? bDiscounted == 0.0d ? 0 : 1 : -1) * 400.0d * bFactor / (bFactor + 27.13d);
        // a and b are the two opponent axes whose angle gives the hue. u feeds the chroma
        // denominator and p2 the lightness term j.
        double a = ((-12.0d) * gAdapted + rAdapted * 11.0d + bAdapted) / 11.0d;
        double b = (rAdapted + gAdapted - bAdapted * 2.0d) / 9.0d;
        double gScaled = gAdapted * 20.0d;
        double u = (21.0d * bAdapted + (rAdapted * 20.0d + gScaled)) / 20.0d;
        double p2 = (rAdapted * 40.0d + gScaled + bAdapted) / 20.0d;
        // atan2 returns radians in (−π, π], and the factor turns them into degrees. Negative
        // results wrap, e.g. −π/2 → −90 → 270.
        double hueDegrees = Math.atan2(b, a) * 57.29577951308232d % 360.0d;
        if (hueDegrees < 0.0d) {
            hueDegrees += 360.0d;
        }
        double hueRadians = hueDegrees * 0.017453292519943295d;
        double j = Math.pow(p2 * conditions.backgroundInduction / achromaticWhite, conditions.exponent * surround) * 100.0d / 100.0d;
        Math.sqrt(j);
        // Hues below 20.14 are shifted up by 360 before the cosine, so hue 10 is evaluated as 370.
        double eccentricity = (Math.cos((hueDegrees < 20.14d ? hueDegrees + 360.0d : hueDegrees) * 0.017453292519943295d + 2.0d) + 3.8d) * 0.25d
                * 3846.153846153846d * conditions.chromaticSurround * conditions.chromaticInduction;
        // t divides the a–b magnitude, scaled by eccentricity, by u + 0.305. Chroma then becomes
        // sqrt(j) times t^0.9 times the background factor.
        double t = Math.hypot(a, b) * eccentricity / (u + 0.305d);
        double backgroundFactor = Math.pow(1.64d - Math.pow(0.29d, conditions.backgroundRatio), 0.73d);
        double alpha = Math.pow(t, 0.9d) * backgroundFactor;
        double chromaValue = Math.sqrt(j) * alpha;
        double colorfulness = conditions.luminanceAdaptationRoot * chromaValue;
        Math.sqrt(alpha * surround / (achromaticWhite + 4.0d));
        Math.log1p(colorfulness * 0.0228d);
        Math.cos(hueRadians);
        Math.sin(hueRadians);
        // Only hue and chroma are kept from this model; tone is computed separately below.
        this.hue = hueDegrees;
        this.chroma = chromaValue;
        double[] linearRgb = {ColorMath.linearized(argb >> 16 & 255), ColorMath.linearized(argb >> 8 & 255), ColorMath.linearized(blue)};
        // L* = 116·f(Y/100) − 16, so with the standard f a Y of 100 gives f(1) = 1 and tone 100.
        this.tone = (ColorMath.labF(BaseNode.multiply(linearRgb, ColorMath.SRGB_TO_XYZ)[1] / 100.0d) * 116.0d) - 16.0d;
    }

    /**
     * Half-open range in degrees: 170 counts as cyan, 207 does not.
     */
    public final boolean isCyan() {
        return this.hue >= 170.0d && this.hue < 207.0d;
    }

    /**
     * 105 up to, but not including, 125 counts as green.
     */
    public final boolean isGreen() {
        return this.hue >= 105.0d && this.hue < 125.0d;
    }

    /**
     * Equal exactly when the argb ints match; the derived doubles follow from argb and are not
     * compared.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Hct)) {
            return false;
        }
        Hct hct = (Hct) obj;
        return this.argb == hct.argb;
    }

    /**
     * argb itself, which stays consistent with equals.
     */
    public final int hashCode() {
        return this.argb;
    }

    public final String toString() {
        return HashUtils.wrap(this.argb, "Hct(argb=", ")");
    }
}

/*
 * Shapes progress with a power curve: mode 0 takes the exponent-th root and any other mode raises
 * progress to the exponent, with negative progress counted as 0. For example, exponent 2 and
 * progress 0.25 give 0.5 or 0.0625.
 */
package unnamed;

public final class PowerCurve implements CurveFunction {
    public final int mode;
    public double exponent;

    public PowerCurve(int type) {
        this.mode = type;
    }

    @Override
    public final double apply(double progress) {
        switch (mode) {
            case 0:
                double p = progress < 0 ? 0 : progress;
                return Math.pow(p, 1.0 / exponent);
            default:
                double p2 = progress < 0 ? 0 : progress;
                return Math.pow(p2, exponent);
        }
    }
}

/*
 * Offset curve picked by variant: variant 0, as in ZERO, always yields 0.
 */
package unnamed;

public final class DampingCurve implements ScrollHolder {
    public static final DampingCurve ZERO = new DampingCurve(0);
    public final int variant;

    public DampingCurve(int variant) {
        this.variant = variant;
    }

    @Override
    public final float damp(float f, float f2, float f3) {
        switch (this.variant) {
            case 0:
                return 0.0F;
            default:
                float fAbs = Math.abs((f2 + f) - f);
                float f4 = (0.3f * f3) - (0.0F * fAbs);
                // For f3=100, f2=80 lies above 70 so f5=100-80=20, while f2=50 falls back to
                // f5=30; the result is f minus f5.
                float f5 = (fAbs <= f3 && f3 - f4 < fAbs) ? f3 - fAbs : f4;

                return f - f5;
        }
    }
}

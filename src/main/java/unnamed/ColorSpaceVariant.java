/*
 * A color space with two behaviors chosen by mode. Mode 0 converts between Lab-style lightness, a
 * and b values and XYZ values scaled by the shared EmptyValue.whitePoint. Lightness runs from 0 to
 * 100, and a and b from -128 to 128. Every other mode clamps each component to -2..2 and otherwise
 * passes it through. Inputs or results are clamped in each conversion, so out-of-range values
 * saturate rather than fail.
 */
package unnamed;

public final class ColorSpaceVariant extends NamedColorSpace {

    /**
     * 0 selects the Lab-style formulas; any other value selects the plain -2..2 clamp.
     */
    public final int mode;

    public ColorSpaceVariant(int id, int mode, long model, String name) {
        super(id, name, model);
        this.mode = mode;
    }

    @Override
    public final float getMaxValue(int i) {
        // In mode 0, component 0 tops out at 100 and every other index at 128; other modes report
        // 2 for every index.
        switch (this.mode) {
            case 0:
                return i == 0 ? 100.0f : 128.0f;
            default:
                return 2.0f;
        }
    }

    @Override
    public final float getMinValue(int i) {
        // Mirrors getMaxValue: in mode 0 this is 0 for component 0 and -128 for other indices;
        // other modes report -2.
        switch (this.mode) {
            case 0:
                return i == 0 ? 0.0f : -128.0f;
            default:
                return -2.0f;
        }
    }

    @Override
    public final float getLuminance(float first, float second, float third) {
        switch (this.mode) {
            // Mode 0 uses only first and third: fz = (L + 16) / 116 - b * 0.005, with b clamped
            // inline to ±128. fz is cubed above the threshold, or taken from the linear segment
            // below it, then scaled by whitePoint[2]. Example: L = 100 and b = 0 give fz = 1, so
            // the result is whitePoint[2].
            case 0: {
                float lightness = first;
                if (lightness < 0.0f) {
                    lightness = 0.0f;
                }
                if (lightness > 100.0f) {
                    lightness = 100.0f;
                }
                float b = third;
                if (b < -128.0f) {
                    b = -128.0f;
                }
                float fz = (lightness + 16.0f) / 116.0f - (b > 128.0f ? 128.0f : b) * 0.005f;
                return (fz > 0.20689656f ? fz * fz * fz : 0.12841855f * (fz - 0.13793103f)) * EmptyValue.whitePoint[2];
            }
            default:
                // Other modes ignore first and second and return third clamped to -2..2.
                if (third < -2.0f) {
                    third = -2.0f;
                }
                return third > 2.0f ? 2.0f : third;
        }
    }

    @Override
    public final long pack(float first, float second, float third) {
        // Two floats' raw bits share one long: the first value goes in the high 32 bits, the
        // second in the low 32. The third argument is never read.
        long high;
        long low;
        switch (this.mode) {
            case 0: {
                float lightness = first;
                if (lightness < 0.0f) {
                    lightness = 0.0f;
                }
                if (lightness > 100.0f) {
                    lightness = 100.0f;
                }
                float a = second;
                if (a < -128.0f) {
                    a = -128.0f;
                }
                // Mode 0 derives X from lightness and a, and Y from lightness alone. Example: L =
                // 100 and a = 0 give fy = fx = 1, so the packed pair is whitePoint[0] and
                // whitePoint[1].
                float fy = (lightness + 16.0f) / 116.0f;
                float fx = (a > 128.0f ? 128.0f : a) * 0.002f + fy;
                float x = fx > 0.20689656f ? fx * fx * fx : (fx - 0.13793103f) * 0.12841855f;
                float y = fy > 0.20689656f ? fy * fy * fy : (fy - 0.13793103f) * 0.12841855f;
                float[] whitePoint = EmptyValue.whitePoint;
                high = Float.floatToRawIntBits(x * whitePoint[0]);
                low = Float.floatToRawIntBits(y * whitePoint[1]);
                break;
            }
            default: {
                float x = first;
                if (x < -2.0f) {
                    x = -2.0f;
                }
                if (x > 2.0f) {
                    x = 2.0f;
                }
                float y = second;
                if (y < -2.0f) {
                    y = -2.0f;
                }
                if (y > 2.0f) {
                    y = 2.0f;
                }
                high = Float.floatToRawIntBits(x);
                low = Float.floatToRawIntBits(y);
                break;
            }
        }
        // The mask is needed because widening a negative int bit pattern to long sign-extends it.
        // Without the mask, it would set every high bit and wipe out the first value.
        return (high << 32) | (low & 4294967295L);
    }

    @Override
    public final long toXyz(float first, float second, float third, float alpha, NamedColorSpace colorSpace) {
        switch (this.mode) {
            case 0: {
                // Mode 0 reads the inputs as X, Y and Z, divides them by the white point, and
                // produces lightness, a and b. Input equal to the white point gives ratios of 1,
                // so L = 100, a = 0 and b = 0.
                float[] whitePoint = EmptyValue.whitePoint;
                float x = first / whitePoint[0];
                float y = second / whitePoint[1];
                float z = third / whitePoint[2];
                // Ratios above the small threshold take a cube root; ratios at or below it,
                // including zero and negatives, use the linear segment.
                float fx = x > 0.008856452f ? (float) Math.cbrt(x) : x * 7.787037f + 0.13793103f;
                float fy = y > 0.008856452f ? (float) Math.cbrt(y) : y * 7.787037f + 0.13793103f;
                float fz = z > 0.008856452f ? (float) Math.cbrt(z) : z * 7.787037f + 0.13793103f;
                float lightness = 116.0f * fy - 16.0f;
                float a = (fx - fy) * 500.0f;
                float b = (fy - fz) * 200.0f;
                // Results are clamped to the ranges that getMinValue and getMaxValue report, and
                // then createColor builds the color with alpha in the target space.
                if (lightness < 0.0f) {
                    lightness = 0.0f;
                }
                if (lightness > 100.0f) {
                    lightness = 100.0f;
                }
                if (a < -128.0f) {
                    a = -128.0f;
                }
                if (a > 128.0f) {
                    a = 128.0f;
                }
                if (b < -128.0f) {
                    b = -128.0f;
                }
                if (b > 128.0f) {
                    b = 128.0f;
                }
                return ColorUtils.createColor(lightness, a, b, alpha, colorSpace);
            }
            default: {
                // Other modes clamp all three components to -2..2 and hand them to createColor
                // unchanged apart from that.
                if (first < -2.0f) {
                    first = -2.0f;
                }
                if (first > 2.0f) {
                    first = 2.0f;
                }
                if (second < -2.0f) {
                    second = -2.0f;
                }
                if (second > 2.0f) {
                    second = 2.0f;
                }
                if (third < -2.0f) {
                    third = -2.0f;
                }
                if (third > 2.0f) {
                    third = 2.0f;
                }
                return ColorUtils.createColor(first, second, third, alpha, colorSpace);
            }
        }
    }
}

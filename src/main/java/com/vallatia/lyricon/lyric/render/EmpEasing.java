/*
 * Precomputes a rise-and-fall pulse into a 513-entry table: the first half climbs from 0 to 1
 * along one Bézier easing, and the second half falls back to 0 along another. get clamps its input
 * to [0, 1] and blends neighbouring entries, so a lookup solves no curve.
 */
package com.vallatia.lyricon.lyric.render;

public final class EmpEasing {

    public static final EmpEasing INSTANCE = new EmpEasing();

    private static final int LUT_SIZE = 512;

    private static final float MID = 0.5f;

    private static final float[] lut;

    static {
        float[] table = new float[LUT_SIZE + 1];
        for (int i = 0; i < 513; i++) {
            float f = i / (float) LUT_SIZE;
            table[i] = f < MID
                    ? CubicBezierEasing.INSTANCE.eval(f / MID, 0.2f, 0.4f, 0.58f, 1.0f)
                    : 1.0f - CubicBezierEasing.INSTANCE.eval((f - MID) / MID, 0.3f, 0.0f, 0.58f, 1.0f);
        }
        lut = table;
    }

    private EmpEasing() {
    }

    public final float get(float p) {
        if (p <= 0.0f) {
            return lut[0];
        }
        if (p >= 1.0f) {
            return lut[LUT_SIZE];
        }
        float scaled = p * LUT_SIZE;
        int i = (int) scaled;
        float[] table = lut;
        // p 0.3 scales to 153.6, so the result is entry 153 plus 60% of the step to entry 154.
        return table[i] + ((table[i + 1] - table[i]) * (scaled - i));
    }
}

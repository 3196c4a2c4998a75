/*
 * Supplies the fixed parameter sets for the animated background: get returns one of two shared
 * Config objects, chosen by device type and by whether dark mode is on. Config keeps four float
 * arrays and seven float settings in final fields. Its second constructor replaces the three
 * shadow settings with built-in values when bits of its mask are set, and both presets are created
 * through it. Because get switches on DeviceType ordinals, both enum constants lead to the same
 * light and dark pair.
 */
package com.vallatia.lyricon.app.compose.effect;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BgEffectConfig {

    /**
     * 背景动效参数
     */
    public static final class Config {

        public static final int $stable = 8;

        private final float[] points;
        private final float[] colors1;
        private final float[] colors2;
        private final float[] colors3;
        private final float colorInterpPeriod;
        private final float lightOffset;
        private final float saturateOffset;
        private final float pointOffset;
        private final float shadowColorMulti;
        private final float shadowColorOffset;
        private final float shadowNoiseScale;

        public Config(
                float[] points,
                float[] colors1,
                float[] colors2,
                float[] colors3,
                float colorInterpPeriod,
                float lightOffset,
                float saturateOffset,
                float pointOffset,
                float shadowColorMulti,
                float shadowColorOffset,
                float shadowNoiseScale
        ) {
            // The arrays are stored by reference, not copied, and the getters return them as they
            // are. Every caller of get therefore shares the preset's arrays, and writing into one
            // changes that preset for all later callers.
            this.points = points;
            this.colors1 = colors1;
            this.colors2 = colors2;
            this.colors3 = colors3;
            this.colorInterpPeriod = colorInterpPeriod;
            this.lightOffset = lightOffset;
            this.saturateOffset = saturateOffset;
            this.pointOffset = pointOffset;
            this.shadowColorMulti = shadowColorMulti;
            this.shadowColorOffset = shadowColorOffset;
            this.shadowNoiseScale = shadowNoiseScale;
        }

        public float[] getPoints() {
            return this.points;
        }

        public float[] getColors1() {
            return this.colors1;
        }

        public float[] getColors2() {
            return this.colors2;
        }

        public float[] getColors3() {
            return this.colors3;
        }

        public float getColorInterpPeriod() {
            return this.colorInterpPeriod;
        }

        public float getLightOffset() {
            return this.lightOffset;
        }

        public float getSaturateOffset() {
            return this.saturateOffset;
        }

        public float getPointOffset() {
            return this.pointOffset;
        }

        public float getShadowColorMulti() {
            return this.shadowColorMulti;
        }

        public float getShadowColorOffset() {
            return this.shadowColorOffset;
        }

        public float getShadowNoiseScale() {
            return this.shadowNoiseScale;
        }

        // defaultMask 中 0x100/0x200/0x400 位被置位时，对应的阴影参数取默认值
        public Config(
                float[] points,
                float[] colors1,
                float[] colors2,
                float[] colors3,
                float colorInterpPeriod,
                float lightOffset,
                float saturateOffset,
                float pointOffset,
                float shadowColorMulti,
                float shadowColorOffset,
                float shadowNoiseScale,
                int defaultMask,
                DefaultConstructorMarker ignored
        ) {
            // Both presets pass 1792, which is 0x700 = 0x100 | 0x200 | 0x400, so all three tests
            // are true. shadowColorMulti, shadowColorOffset and shadowNoiseScale become 0.3, 0.3
            // and 5.0, and the 0.0F values passed for them are discarded. The last parameter is
            // never read; it only keeps this signature apart from the eleven-argument one, and
            // callers pass null.
            this(
                    points,
                    colors1,
                    colors2,
                    colors3,
                    colorInterpPeriod,
                    lightOffset,
                    saturateOffset,
                    pointOffset,
                    (defaultMask & 0x100) != 0 ? 0.3F : shadowColorMulti,
                    (defaultMask & 0x200) != 0 ? 0.3F : shadowColorOffset,
                    (defaultMask & 0x400) != 0 ? 5.0F : shadowNoiseScale
            );
        }
    }

    /**
     * Light preset. Its points array holds the same twelve values as the dark one, and its shadow
     * settings are replaced the same way through mask 1792. The two presets therefore differ only
     * in their color arrays and the four settings before the shadow ones.
     */
    private final static Config OS3_PHONE_LIGHT = new Config(
            new float[]{
                    0.8F, 0.2F, 1.0F, 0.8F,
                    0.9F, 1.0F, 0.2F, 0.9F,
                    1.0F, 0.2F, 0.2F, 1.0F
            },
            new float[]{
                    1.0F, 0.9F, 0.94F, 1.0F,
                    1.0F, 0.84F, 0.89F, 1.0F,
                    0.97F, 0.73F, 0.82F, 1.0F,
                    0.64F, 0.65F, 0.98F, 1.0F
            },
            new float[]{
                    0.58F, 0.74F, 1.0F, 1.0F,
                    1.0F, 0.9F, 0.93F, 1.0F,
                    0.74F, 0.76F, 1.0F, 1.0F,
                    0.97F, 0.77F, 0.84F, 1.0F
            },
            new float[]{
                    0.98F, 0.86F, 0.9F, 1.0F,
                    0.6F, 0.73F, 0.98F, 1.0F,
                    0.92F, 0.93F, 1.0F, 1.0F,
                    0.56F, 0.69F, 1.0F, 1.0F
            },
            5.0F,
            0.1F,
            0.2F,
            0.2F,
            0.0F,
            0.0F,
            0.0F,
            1792,
            null
    );

    /**
     * Dark preset. In its color arrays the fourth value of each row of four lies between 0.4F and
     * 0.6F, where the light preset uses 1.0F throughout.
     */
    private final static Config OS3_PHONE_DARK = new Config(
            new float[]{
                    0.8F, 0.2F, 1.0F, 0.8F,
                    0.9F, 1.0F, 0.2F, 0.9F,
                    1.0F, 0.2F, 0.2F, 1.0F
            },
            new float[]{
                    0.2F, 0.06F, 0.88F, 0.4F,
                    0.3F, 0.14F, 0.55F, 0.5F,
                    0.0F, 0.64F, 0.96F, 0.5F,
                    0.11F, 0.16F, 0.83F, 0.4F
            },
            new float[]{
                    0.07F, 0.15F, 0.79F, 0.5F,
                    0.62F, 0.21F, 0.67F, 0.5F,
                    0.06F, 0.25F, 0.84F, 0.5F,
                    0.0F, 0.2F, 0.78F, 0.5F
            },
            new float[]{
                    0.58F, 0.3F, 0.74F, 0.4F,
                    0.27F, 0.18F, 0.6F, 0.5F,
                    0.66F, 0.26F, 0.62F, 0.5F,
                    0.12F, 0.16F, 0.7F, 0.6F
            },
            8.0F,
            0.0F,
            0.17F,
            0.4F,
            0.0F,
            0.0F,
            0.0F,
            1792,
            null
    );

    /**
     * The only instance; the private constructor keeps other code from creating more.
     */
    public static final BgEffectConfig INSTANCE = new BgEffectConfig();

    public static final int $stable = 8;

    /**
     * Returns the shared static preset itself, not a copy, and a null deviceType throws
     * NullPointerException from ordinal(). PHONE (ordinal 0) and PAD (ordinal 1) run identical
     * branches, so get(PAD, true) and get(PHONE, true) return the same OS3_PHONE_DARK object. A
     * constant added after PAD would reach the default branch and throw.
     */
    public final Config get(DeviceType deviceType, boolean isDark) {
        switch (deviceType.ordinal()) {
            case 0:
                if (!isDark) {
                    return OS3_PHONE_LIGHT;
                }
                return OS3_PHONE_DARK;
            case 1:
                if (!isDark) {
                    return OS3_PHONE_LIGHT;
                }
                return OS3_PHONE_DARK;
            // Reached only for an ordinal other than 0 or 1.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private BgEffectConfig() {
    }
}

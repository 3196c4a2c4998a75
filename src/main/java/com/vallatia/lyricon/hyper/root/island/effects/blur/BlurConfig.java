/*
 * Immutable blur settings: whether blur is on, its radius, blend color, material type, reflection
 * strength and highlight flag, all read through getters.
 */
package com.vallatia.lyricon.hyper.root.island.effects.blur;

import kotlin.jvm.internal.DefaultConstructorMarker;


public final class BlurConfig {
    private final int blendColor;
    private final boolean highlight;
    private final boolean isActive;
    private final MaterialType materialType;
    private final int radius;
    private final int reflectionStrength;

    /**
     * Default-argument bridge: mask bit 8 sets materialType to DEFAULT, bit 16 sets
     * reflectionStrength to 0 and bit 32 sets highlight to true. For example, mask 24 applies the
     * first two defaults and keeps the given highlight. Lower bits are not checked, so the first
     * three arguments are always used as passed.
     */
    public BlurConfig(boolean isActive, int radius, int blendColor, MaterialType materialType, int reflectionStrength, boolean highlight, int mask, DefaultConstructorMarker marker) {
        this(isActive, radius, blendColor, (mask & 8) != 0 ? MaterialType.DEFAULT : materialType, (mask & 16) != 0 ? 0 : reflectionStrength, (mask & 32) != 0 ? true : highlight);
    }

    public final int getBlendColor() {
        return this.blendColor;
    }

    public final boolean getHighlight() {
        return this.highlight;
    }

    public final MaterialType getMaterialType() {
        return this.materialType;
    }

    public final int getRadius() {
        return this.radius;
    }

    public final int getReflectionStrength() {
        return this.reflectionStrength;
    }

    public final boolean isActive() {
        return this.isActive;
    }

    public BlurConfig(boolean isActive, int radius, int blendColor, MaterialType materialType, int reflectionStrength, boolean highlight) {
        this.radius = radius;
        this.blendColor = blendColor;
        this.materialType = materialType;
        this.reflectionStrength = reflectionStrength;
        this.highlight = highlight;
        this.isActive = isActive;
    }
}

package com.vallatia.lyricon.lyric.render.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WordMotion {
    private final boolean enabled;

    // Each set bit in mask replaces the matching argument with its default.
    public WordMotion(boolean enabled, int mask, DefaultConstructorMarker marker) {
        // Bit 1 restores the default of true.
        this((mask & 1) != 0 ? true : enabled);
    }

    public WordMotion(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Mask 1 overrides the false literal, so this gives enabled true.
     */
    public WordMotion() {
        this(false, 1, (DefaultConstructorMarker) null);
    }
}

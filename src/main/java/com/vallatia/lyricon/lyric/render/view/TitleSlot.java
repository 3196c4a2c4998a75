package com.vallatia.lyricon.lyric.render.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TitleSlot {
    private final boolean enabled;

    // Each set bit in mask replaces the matching argument with its default.
    public TitleSlot(boolean enabled, int mask, DefaultConstructorMarker marker) {
        // Bit 1 turns the slot off.
        this((mask & 1) != 0 ? false : enabled);
    }

    public TitleSlot(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Mask 1 makes the no-argument slot disabled.
     */
    public TitleSlot() {
        this(false, 1, (DefaultConstructorMarker) null);
    }
}

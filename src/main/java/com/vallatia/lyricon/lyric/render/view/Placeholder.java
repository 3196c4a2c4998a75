/*
 * Immutable settings trio of an enabled flag, a countdown flag and optional text, with a
 * default-argument constructor.
 */
package com.vallatia.lyricon.lyric.render.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Placeholder {
    private final boolean countdown;
    private final boolean enabled;

    /**
     * May be null, and is null by default.
     */
    private final String text;

    // Each set bit in mask replaces the matching argument with its default.
    public Placeholder(boolean enabled, boolean countdown, String text, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 set enabled and countdown to false and text to null.
        this((mask & 1) != 0 ? false : enabled, (mask & 2) != 0 ? false : countdown, (mask & 4) != 0 ? null : text);
    }

    public Placeholder(boolean enabled, boolean countdown, String text) {
        this.enabled = enabled;
        this.countdown = countdown;
        this.text = text;
    }

    public final boolean getCountdown() {
        return this.countdown;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getText() {
        return this.text;
    }

    public Placeholder() {
        // Mask 7 sets all three bits, so this yields disabled, no countdown and null text whatever
        // is passed.
        this(false, false, null, 7, null);
    }
}

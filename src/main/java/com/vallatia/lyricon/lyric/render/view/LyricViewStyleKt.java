/*
 * Private default styling constants: colour values held as ints, primary and secondary text sizes,
 * a shadow vertical offset and a transition time.
 */
package com.vallatia.lyricon.lyric.render.view;

public final class LyricViewStyleKt {
    private static final int DEFAULT_HIGHLIGHT_COLOR = -9839748;
    private static final int DEFAULT_SHADOW_COLOR = -1442840576;
    private static final float DEFAULT_PRIMARY_SIZE = 16.0f;
    private static final float DEFAULT_SECONDARY_SIZE = 13.0f;
    private static final float DEFAULT_SHADOW_DY = 1.5f;
    private static final int DEFAULT_EFFECT_COLOR = -1;
    private static final int DEFAULT_SECONDARY_COLOR = -3355444;
    /**
     * The same 260 ms that AnimParams uses for its default duration.
     */
    private static final int DEFAULT_TRANSITION_MS = 260;
}

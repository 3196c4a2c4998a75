/*
 * Maps a soft-cover mode and the system dark flag to a tone, where 1 means dark and 0 means light.
 */
package com.vallatia.lyricon.hyper.common.media;

public final class MediaCardTonePolicy {
    public static final MediaCardTonePolicy INSTANCE = new MediaCardTonePolicy();

    private MediaCardTonePolicy() {
    }

    /**
     * True for mode 1, for any mode outside 0..2, and for mode 2 while oppoSystemDark is set.
     */
    public final boolean isSoftCoverDark(int softCoverMode, boolean oppoSystemDark) {
        return resolveSoftCoverTone(softCoverMode, oppoSystemDark) == 1;
    }

    public final int resolveSoftCoverTone(int softCoverMode, boolean oppoSystemDark) {
        // 0/1 are explicit; 2 follows the current system tone; any other value is treated as dark.
        if (softCoverMode == 0 || softCoverMode == 1) {
            return softCoverMode;
        }
        if (softCoverMode != 2) {
            return 1;
        }
        return oppoSystemDark ? 1 : 0;
    }
}

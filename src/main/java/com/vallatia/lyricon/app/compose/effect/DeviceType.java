package com.vallatia.lyricon.app.compose.effect;

import unnamed.bp;
import unnamed.oe0;

public enum DeviceType {
    /**
     * BgEffectConfig.get switches on ordinal, so PHONE must stay 0 and PAD 1.
     */
    PHONE,
    PAD;

    private static final oe0 $ENTRIES = bp.B(values());

    public static oe0 getEntries() {
        return $ENTRIES;
    }
}

package com.vallatia.lyricon.app.coui;

import unnamed.fq1;
import unnamed.sd1;

public final class CouiUiState {
    public static final int $stable = 0;

    public static final CouiUiState INSTANCE = new CouiUiState();

    /**
     * Starts as false, independent of CouiSkinPref, whose stored default is true.
     */
    private static final sd1 enabled = fq1.E(Boolean.FALSE);

    private CouiUiState() {
    }

    public final sd1 getEnabled() {
        return enabled;
    }
}

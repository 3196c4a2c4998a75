/*
 * Holds one process-wide snapshot state flag, starting false, reachable through the static field
 * or INSTANCE.getEnabled.
 */
package com.vallatia.lyricon.app.coui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;


public final class CouiUiState {
    public static final int $stable = 0;

    public static final CouiUiState INSTANCE = new CouiUiState();

    /**
     * Under structural equality, writing a value equal to the current one does not count as a
     * change.
     */
    public static final MutableState<Boolean> enabled = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    private CouiUiState() {
    }

    public final MutableState<Boolean> getEnabled() {
        return enabled;
    }
}

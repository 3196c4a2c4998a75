/*
 * Refreshes the store, then returns its update count; a failed refresh is ignored, and zero is
 * returned if reading the count throws.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import com.vallatia.lyricon.app.store.StoreRepository

private suspend fun refreshCouiHomeCount(context: Context): Int {
    try {
        StoreRepository.refresh(context)
    } catch (_: Throwable) {
        // A failed refresh still reports the stored count.
    }
    return try {
        StoreRepository.updateCount(context)
    } catch (_: Throwable) {
        0
    }
}

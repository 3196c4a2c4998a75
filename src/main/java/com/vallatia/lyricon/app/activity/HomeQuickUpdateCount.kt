/*
 * Asks StoreRepository for the update count and reports 0 whenever that call throws.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import com.vallatia.lyricon.app.store.StoreRepository

internal suspend fun homeQuickUpdateCount(context: Context): Int =
    try {
        StoreRepository.updateCount(context)
    } catch (e: Throwable) {
        0
    }

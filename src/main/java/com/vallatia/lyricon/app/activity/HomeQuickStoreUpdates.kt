/*
 * Fetches the store update count on the IO dispatcher, then assigns it to storeUpdates back in the
 * caller's context.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun homeQuickRefreshStoreUpdates(
    context: Context,
    storeUpdates: androidx.compose.runtime.MutableState<Int>,
) {
    storeUpdates.value = withContext(Dispatchers.IO) { homeQuickUpdateCount(context) }
}

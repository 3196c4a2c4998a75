/*
 * Runs a store refresh by fetching a result and loading items on the IO dispatcher, publishing
 * state and items to the given Compose states and to StoreRepository, then showing the result
 * message and clearing the refreshing flag.
 */
package com.vallatia.lyricon.app.store

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun storeHeaderRefresh(
    refreshing: MutableState<Boolean>,
    message: MutableState<String?>,
    context: Context,
    state: MutableState<CatalogState?>,
    items: MutableState<List<StoreItem>>
) {
    refreshing.value = true
    message.value = null
    val result = withContext(Dispatchers.IO) { fetchRefreshResult(context) }
    state.value = result.state
    // Items are built from the fetched result, so they load only after the catalog state has been
    // published.
    items.value = withContext(Dispatchers.IO) { loadItems(context, result) }
    StoreRepository.rememberUi(result.state, items.value)
    message.value = result.message
    refreshing.value = false
}

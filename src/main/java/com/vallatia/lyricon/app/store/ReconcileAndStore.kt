package com.vallatia.lyricon.app.store

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reconciles installs against the current catalog, then projects it into UI items
 * on the IO dispatcher.
 * 按当前 catalog 协调安装态，再在 IO 调度器上投影为 UI 条目。
 */
suspend fun reconcileAndStore(
    context: Context,
    stateDelegate: MutableState<CatalogState?>,
    itemsDelegate: MutableState<List<StoreItem>>,
) {
    // Null becomes Unavailable, so reconcile and projection always get a state.
    val current = stateDelegate.value ?: CatalogState.Unavailable
    StoreInstaller.reconcile(context, current)
    // Reconcile finishes first on the caller's dispatcher; only projection moves to IO.
    val projected = withContext(Dispatchers.IO) {
        projectObservedCatalog(context, current)
    }
    itemsDelegate.value = projected
    // Pairs the projected state with exactly the items just stored.
    StoreRepository.rememberUi(current, itemsDelegate.value)
}

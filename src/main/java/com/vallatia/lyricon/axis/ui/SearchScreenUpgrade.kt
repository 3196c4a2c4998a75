package com.vallatia.lyricon.axis.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Delegates to state.upgradeToWordSync() and suspends until it returns.
 */
private suspend fun CoroutineScope.searchScreenUpgrade(state: AxisState) {
    state.upgradeToWordSync()
}

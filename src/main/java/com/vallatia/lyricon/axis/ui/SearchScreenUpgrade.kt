/*
 * Calls the state's upgradeToWordSync directly, with no other work.
 */
package com.vallatia.lyricon.axis.ui

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.searchScreenUpgrade(state: AxisState) {
    state.upgradeToWordSync()
}

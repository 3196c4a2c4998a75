/*
 * Starts a search by calling the state's search directly.
 */
package com.vallatia.lyricon.axis.ui

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.searchScreenSearch(state: AxisState) {
    state.search()
}

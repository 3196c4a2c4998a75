/*
 * Passes the chosen candidate straight to the state's pickCandidate.
 */
package com.vallatia.lyricon.axis.ui

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.searchScreenPick(
    state: AxisState,
    candidate: Candidate,
) {
    state.pickCandidate(candidate)
}

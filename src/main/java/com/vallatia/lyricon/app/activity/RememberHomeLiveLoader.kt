/*
 * Loads the listen records, the daily data and the totals from ListenRecordsStore one after
 * another, and returns them together as a Triple.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import com.vallatia.lyricon.app.live.ListenRecordsStore

private suspend fun loadHomeLive(context: Context) =
    Triple(
        ListenRecordsStore.load(context),
        ListenRecordsStore.loadDaily(context),
        ListenRecordsStore.loadTotals(context),
    )

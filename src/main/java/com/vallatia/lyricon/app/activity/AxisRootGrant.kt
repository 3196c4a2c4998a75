/*
 * Calls MediaSessions.tryRootGrant and turns any Throwable it throws into a false result.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import com.vallatia.lyricon.app.live.MediaSessions

/**
 * 尝试 Root 授权，出错时返回 false。
 */
private suspend fun axisRootGrant(context: Context): Boolean =
    try {
        MediaSessions.tryRootGrant(context)
    } catch (e: Throwable) {
        false
    }

package com.vallatia.lyricon.app.store

import android.content.Context

/** Load a remote Store icon, or null when loading throws. */
suspend fun fetchStoreIcon(context: Context, providerId: String, iconUrl: String, px: Int) =
    runCatching { loadRemoteStoreIcon(context, providerId, iconUrl, px) }.getOrNull()

/*
 * Renders the stats poster for sharing, storing the bitmap, clearing the stored Uri and emptying
 * the toast, or setting a failure toast if rendering fails.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.vallatia.lyricon.app.live.ListenPoster
import com.vallatia.lyricon.app.live.ListenStats

private suspend fun generateSharePoster(
    context: Context,
    stats: ListenStats,
    poster: MutableState<Bitmap?>,
    posterUri: MutableState<Uri?>,
    toast: MutableState<String>
) {
    val bmp = runCatching { ListenPoster.build(context, stats) }.getOrNull()
    if (bmp != null) {
        poster.value = bmp
        // Cleared so no earlier Uri stays paired with the freshly built bitmap.
        posterUri.value = null
        toast.value = ""
    } else {
        toast.value = "生成失败，请重试"
    }
}

/*
 * Builds a poster bitmap from listening stats and reports the result through Compose states: the
 * new bitmap and an empty toast on success, or only a failure toast.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.vallatia.lyricon.app.live.ListenPoster
import com.vallatia.lyricon.app.live.ListenStats

private suspend fun generateRecordsPoster(
    context: Context,
    stats: ListenStats,
    poster: MutableState<Bitmap?>,
    posterUri: MutableState<Uri?>,
    toast: MutableState<String>
) {
    // Any exception from ListenPoster.build becomes null, so a failure takes the else branch
    // instead of propagating.
    val bmp = runCatching { ListenPoster.build(context, stats) }.getOrNull()
    if (bmp != null) {
        poster.value = bmp
        posterUri.value = null
        toast.value = ""
    } else {
        toast.value = "生成失败，请重试"
    }
}

/*
 * Fetches an installed app's icon as a Bitmap, reusing a BitmapDrawable's bitmap and rasterizing
 * other drawables.
 */
package com.vallatia.lyricon.app.lyricsource

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import androidx.core.graphics.drawable.toBitmap

/** 从 PackageManager 取 app 真图标,失败时返回 null。 */
internal suspend fun loadAppIcon(context: Context, packageName: String): Bitmap? {
    // Any failure, such as an unknown package, yields null.
    return runCatching {
        val drawable = context.packageManager.getApplicationIcon(packageName)
        (drawable as? BitmapDrawable)?.bitmap
            ?: drawable.toBitmap()
    }.getOrNull()
}

package com.vallatia.lyricon.app.activity

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在 IO 线程导入主题包；返回导入成功的 [ArtThemeImporter.Imported]，失败返回 null。 */
internal suspend fun importThemeInBackground(context: Context, uri: Uri): ArtThemeImporter.Imported? =
    withContext(Dispatchers.IO) { ArtThemeImporter.`import`(context, uri) }

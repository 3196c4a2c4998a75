/*
 * Imports a theme package off the main thread, then toasts the imported theme's name or, when the
 * import returns null, a failure notice.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import android.net.Uri
import android.widget.Toast

/** “导入主题”：后台解析主题包→按结果弹 Toast 提示成功/失败。 */
internal suspend fun runThemeImport(context: Context, uri: Uri) {
    val imported = importThemeInBackground(context, uri)
    if (imported == null) {
        Toast.makeText(context, "导入失败：不是有效的主题包", Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, "已导入主题：${imported.name}，可到首页主题条切换", Toast.LENGTH_SHORT).show()
    }
}

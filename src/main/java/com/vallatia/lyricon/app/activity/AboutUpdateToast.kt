/*
 * Checks for updates on the IO dispatcher, then updates the caller's state flags and shows a toast
 * with the result.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** “关于 APP”检查更新：后台检查→更新状态→Toast 提示。 */
internal suspend fun runAboutUpdateCheck(
    context: Context,
    checking: MutableState<Boolean>,
    checkedOnce: MutableState<Boolean>
) {
    val update = withContext(Dispatchers.IO) { checkUpdateQuietly(context) }
    // A failed check also yields null, so it still clears the flags and is reported as up to date.
    checking.value = false
    checkedOnce.value = true
    Toast.makeText(
        context,
        if (update != null) "发现新版本 ${update.versionName}" else "已是最新版本",
        Toast.LENGTH_SHORT
    ).show()
}

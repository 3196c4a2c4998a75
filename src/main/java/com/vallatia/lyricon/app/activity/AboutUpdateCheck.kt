package com.vallatia.lyricon.app.activity

import android.content.Context
import com.vallatia.lyricon.app.util.UpdateChecker

/** 静默检查更新：有新版返回 [UpdateChecker.Update]，否则返回 null；异常被吞掉。 */
internal suspend fun checkUpdateQuietly(context: Context): UpdateChecker.Update? =
    runCatching { UpdateChecker.check(context, true) }.getOrNull()

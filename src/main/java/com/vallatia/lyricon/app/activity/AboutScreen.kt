/*
 * The About page (MainNav's "about"): the app and its version, the manual update check
 * (runAboutUpdateCheck: "发现新版本 x" or "已是最新版本"), the update found by the daily check,
 * the sponsor QR codes and the sponsor list. The checkout names AboutScreen(onBack,
 * onOpenSponsors) but lacks it; it is written from that call, the update helpers beside it and the
 * sponsor drawables, in the style of the settings pages.
 */
package com.vallatia.lyricon.app.activity

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.vallatia.lyricon.app.BuildConfig
import com.vallatia.lyricon.app.R
import com.vallatia.lyricon.app.coui.CouiContentDialog
import com.vallatia.lyricon.app.util.UpdateChecker
import kotlinx.coroutines.launch

@Composable
fun AboutScreen(onBack: () -> Unit, onOpenSponsors: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Set true before a check is launched and handed to runAboutUpdateCheck together with
    // checkedOnce; while true, the check row reads 正在检查… and further taps are ignored.
    val checking = remember { mutableStateOf(false) }
    // Shows as 已是最新版本 only when no check is running and no update is known.
    val checkedOnce = remember { mutableStateOf(false) }
    var showDonate by remember { mutableStateOf(false) }
    // A non-null result changes the check row's summary and also adds the download row below it.
    val update = UpdateChecker.getResult().value
    SettingsPage("关于", onBack) {
        SectionTitle(text = "词岛")
        SectionCard {
            // The version row has an empty click handler, so tapping it does nothing.
            PrefArrow("版本", "${BuildConfig.VERSION_NAME} · 超级岛歌词 · Xposed 模块") {}
            PrefArrow(
                "检查更新",
                when {
                    checking.value -> "正在检查…"
                    update != null -> "发现新版本 ${update.versionName}"
                    checkedOnce.value -> "已是最新版本"
                    else -> "从 LSPosed 模块仓库与 GitHub 发布页检查"
                },
            ) {
                if (!checking.value) {
                    checking.value = true
                    scope.launch { runAboutUpdateCheck(context, checking, checkedOnce) }
                }
            }
            if (update != null) {
                // The summary is only the first line of the release notes, and empty notes give an
                // empty summary.
                PrefArrow("下载新版本 ${update.versionName}", update.notes.lines().firstOrNull().orEmpty()) {
                    runCatching {
                        // pageUrl is preferred, and downloadUrl is used only when pageUrl is
                        // blank. FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity
                        // context. runCatching drops any failure, such as no app handling the
                        // link, so the tap then does nothing.
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(update.pageUrl.ifBlank { update.downloadUrl }))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                }
            }
        }
        SectionTitle(text = "支持")
        SectionCard {
            PrefArrow("赞助作者", "自愿赞助，所有功能对所有人开放") { showDonate = true }
            PrefArrow("赞助鸣谢", "感谢每一位支持词岛的朋友", onOpenSponsors)
        }
    }
    // The sponsor dialog is drawn after SettingsPage, outside it; dismissing it clears showDonate.
    if (showDonate) {
        CouiContentDialog(title = "赞助作者", onDismiss = { showDonate = false }) {
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                Image(painterResource(R.drawable.sponsor_alipay), contentDescription = "支付宝", modifier = Modifier.size(120.dp))
                Image(painterResource(R.drawable.sponsor_wechat), contentDescription = "微信", modifier = Modifier.size(120.dp))
            }
        }
    }
}

/*
 * The Advanced page (MainNav's "advanced", the "更多设置 · 背景/主题/备份" tile): the theme mode
 * (pref_advanced_theme_mode, which MainNav follows), the flowing background
 * (pref_advanced_流光背景, which AppBackground follows), the UI style page (CouiSettingsScreen),
 * importing an art theme zip (runThemeImport), the online presets (loadHubPresetsInto,
 * loadHubSectionsInto, applyHubSectionsAndToast), settings backup and restore (SettingsBackup),
 * listen records on/off, and About. The checkout names AdvancedSettingsScreen(onBack, onOpenAbout)
 * but lacks it; it is written from that call, the helpers beside it and the preferences they use.
 */
package com.vallatia.lyricon.app.activity

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.vallatia.lyricon.app.coui.CouiArrowRow
import com.vallatia.lyricon.app.coui.CouiSettingsScreen
import com.vallatia.lyricon.app.coui.CouiSkinPref
import com.vallatia.lyricon.app.coui.CouiSlotDialog
import com.vallatia.lyricon.app.coui.CouiSwitchRow
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.live.ListenRecordsStore
import com.vallatia.lyricon.app.util.HubPresetClient
import com.vallatia.lyricon.app.util.LocalPrefsBridge
import com.vallatia.lyricon.app.util.SettingsBackup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Composable
fun AdvancedSettingsScreen(onBack: () -> Unit, onOpenAbout: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var showStyle by remember { mutableStateOf(false) }
    // While showStyle is true, the style page replaces this whole screen and the return skips
    // everything below. The state remembered below therefore leaves composition and is created
    // anew, with themeMode and recordsOn reread from storage, once the style page closes.
    if (showStyle) {
        // System back closes the style page instead of leaving this screen.
        BackHandler { showStyle = false }
        UiStylePage(onBack = { showStyle = false })
        return
    }

    // Online presets: the list, the chosen preset, its sections and the chosen sections.
    val hubLoading = remember { mutableStateOf(false) }
    // hubPresets, hubActive, hubSections and hubShowDialog are filled by loadHubPresetsInto and
    // loadHubSectionsInto, and the dialog block at the end decides what to draw from them.
    val hubPresets = remember { mutableStateOf<List<HubPresetClient.PresetSummary>>(emptyList()) }
    val hubActive = remember { mutableStateOf<HubPresetClient.PresetSummary?>(null) }
    val hubSections = remember { mutableStateOf<JSONObject?>(null) }
    val hubShowDialog = remember { mutableStateOf(false) }
    val hubDetailLoading = remember { mutableStateOf(false) }
    // Holds the chosen section keys; as a Set, toggling a key adds or removes it exactly once.
    val selectedSections = remember { mutableStateOf<Set<String>>(emptySet()) }

    // Each launcher's callback gets a null Uri when the user cancels the picker, and then nothing
    // runs; otherwise the work is launched on scope.
    val importTheme = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) scope.launch { runThemeImport(context, uri) }
    }
    // The string passed to launch becomes the suggested name of the created JSON file.
    val exportBackup = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri: Uri? ->
        if (uri != null) scope.launch { exportSettings(context, uri) }
    }
    val importBackup = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) scope.launch { importSettings(context, uri) }
    }
    var recordsOn by remember { mutableStateOf(ListenRecordsStore.isEnabled(context)) }
    // The stored int is the index into the theme options: 0 跟随系统, 1 浅色, 2 深色. It is 0 when nothing
    // is stored.
    var themeMode by remember { mutableStateOf(LocalPrefsBridge.INSTANCE.getInt(context, "pref_advanced_theme_mode", 0)) }

    SettingsPage("更多设置", onBack) {
        SectionTitle(text = "外观")
        SectionCard {
            PrefChoiceRow(
                title = "主题模式",
                summary = "首页皮肤为深色时总用深色",
                options = listOf("跟随系统", "浅色", "深色"),
                selectedIndex = themeMode,
                onSelect = {
                    themeMode = it
                    LocalPrefsBridge.INSTANCE.setInt(context, "pref_advanced_theme_mode", it)
                },
            )
            // The switch is bound to pref_advanced_流光背景 through LocalPrefsBridge with no onChange,
            // and it defaults to on.
            PrefSwitch(
                ctx = context,
                key = "pref_advanced_流光背景",
                defaultValue = true,
                title = "流光背景",
                subtitle = "首页与设置页的动态渐变背景；关闭后为静态渐变",
                spref = LocalPrefsBridge.INSTANCE,
            )
            // The summary reads CouiUiState.enabled, which UiStylePage sets, so it reflects a
            // style picked there.
            PrefArrow("界面风格", if (CouiUiState.enabled.value) "凝光（COUI）" else "MIUI") { showStyle = true }
        }
        SectionTitle(text = "主题")
        SectionCard {
            PrefArrow("导入主题包", "选择 .zip 主题包，导入后在首页主题条切换") {
                // Both MIME types are accepted, so a zip reported either way can be picked.
                importTheme.launch(arrayOf("application/zip", "application/octet-stream"))
            }
            PrefArrow(
                "在线预设",
                if (hubLoading.value) "正在拉取…" else "从预设中心拉取配置，按分组应用",
            ) {
                // The flag blocks a second fetch while one is running; loadHubPresetsInto receives
                // it along with the states it fills.
                if (!hubLoading.value) {
                    hubLoading.value = true
                    scope.launch { loadHubPresetsInto(context, hubLoading, hubPresets, hubActive, hubSections, hubShowDialog) }
                }
            }
        }
        SectionTitle(text = "备份")
        SectionCard {
            PrefArrow("导出设置", "把超级岛与状态栏歌词的全部设置存成一个 JSON 文件") {
                exportBackup.launch(SettingsBackup.INSTANCE.suggestedFileName())
            }
            PrefArrow("导入设置", "从导出的 JSON 文件恢复设置") {
                importBackup.launch(arrayOf("application/json", "text/*"))
            }
        }
        SectionTitle(text = "其它")
        SectionCard {
            // Starts from recordsOn, read from ListenRecordsStore; onChange updates both the local
            // state and the store.
            PrefSwitch(
                ctx = context,
                key = "listen_records_enabled",
                defaultValue = recordsOn,
                title = "听歌记录",
                subtitle = "记录播放过的歌曲与时长，只存在本机",
                onChange = { recordsOn = it; ListenRecordsStore.setEnabled(context, it) },
                spref = LocalPrefsBridge.INSTANCE,
            )
            PrefArrow("关于", "版本与检查更新", onOpenAbout)
        }
    }

    // The dialog has two shapes. With no active preset, it lists hubPresets. With one, it shows
    // that preset's section switches once hubSections is set and hubDetailLoading is false. In
    // between, for example right after a preset tap sets hubDetailLoading, nothing is drawn even
    // though hubShowDialog stays true.
    if (hubShowDialog.value) {
        val active = hubActive.value
        val sections = hubSections.value
        if (active == null) {
            CouiSlotDialog(title = "在线预设", onDismiss = { hubShowDialog.value = false }) {
                for (preset in hubPresets.value) {
                    PrefArrow(preset.title, "${preset.author} · v${preset.version}") {
                        // Choosing a preset marks it active and sets details loading before
                        // loadHubSectionsInto starts, so the list dialog disappears at once.
                        hubActive.value = preset
                        hubDetailLoading.value = true
                        scope.launch { loadHubSectionsInto(context, preset, hubDetailLoading, hubActive, hubSections, selectedSections) }
                    }
                }
            }
        } else if (sections != null && !hubDetailLoading.value) {
            // Dismissing clears only hubActive, so with hubShowDialog still true the preset list
            // comes back.
            CouiSlotDialog(title = active.title, onDismiss = { hubActive.value = null }) {
                // Section keys come from the JSONObject's key iterator and are remembered per
                // sections object, so they are not rebuilt on every recomposition.
                val keys = remember(sections) { sections.keys().asSequence().toList() }
                for (k in keys) {
                    CouiSwitchRow(
                        title = HubPresetClient.sectionTitleZh(k),
                        checked = k in selectedSections.value,
                        onCheckedChange = { on -> selectedSections.value = if (on) selectedSections.value + k else selectedSections.value - k },
                    )
                }
                CouiArrowRow("应用所选分组", "已选 ${selectedSections.value.size} 组") {
                    // The dialog is closed and the preset cleared before the apply coroutine
                    // starts with the captured sections and selectedSections.
                    hubShowDialog.value = false
                    hubActive.value = null
                    scope.launch { applyHubSectionsAndToast(context, sections, selectedSections) }
                }
            }
        }
    }
}

/** The UI style page (CouiSettingsScreen): picking a style stores it and redraws the app. */
@Composable
private fun UiStylePage(onBack: () -> Unit) {
    val context = LocalContext.current
    // Picking a style stores it through CouiSkinPref and also sets CouiUiState.enabled, the shared
    // state other composables here read for the style.
    val onSkinChange: (Boolean) -> Unit = { coui ->
        CouiSkinPref.INSTANCE.setEnabled(context, coui)
        CouiUiState.enabled.value = coui
    }
    CouiSettingsScreen(onSkinChange, onBack)
}

private suspend fun exportSettings(context: android.content.Context, uri: Uri) {
    // File work runs on the IO dispatcher. runCatching turns any exception, including the !! on a
    // null stream, into ok=false.
    val ok = withContext(Dispatchers.IO) {
        runCatching {
            val json = SettingsBackup.INSTANCE.exportJson(context)
            // use closes the stream even when the write throws, and toByteArray encodes the JSON
            // as UTF-8.
            context.contentResolver.openOutputStream(uri)!!.use { it.write(json.toByteArray()) }
        }.isSuccess
    }
    // The toast runs after withContext returns, back on the launching scope's dispatcher.
    Toast.makeText(context, if (ok) "设置已导出" else "导出失败", Toast.LENGTH_SHORT).show()
}

private suspend fun importSettings(context: android.content.Context, uri: Uri) {
    val count = withContext(Dispatchers.IO) {
        runCatching {
            // The whole file is read into memory and decoded as UTF-8 before it is handed to
            // importJson.
            val json = context.contentResolver.openInputStream(uri)!!.use { it.readBytes().toString(Charsets.UTF_8) }
            // importJson's result is the count shown in the toast. Any exception from reading or
            // importing makes count null, which shows the failure message.
            SettingsBackup.INSTANCE.importJson(context, json)
        }.getOrNull()
    }
    Toast.makeText(context, if (count != null) "已导入 $count 项设置" else "导入失败：不是有效的备份文件", Toast.LENGTH_SHORT).show()
}

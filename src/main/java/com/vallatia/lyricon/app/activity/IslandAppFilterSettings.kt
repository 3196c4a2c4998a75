/*
 * Renders the settings rows for the island lyric app filter and the dialog for picking apps,
 * keeping a filter mode and two package lists in MasterPrefs. IslandLyricAppFilterRows owns all
 * the state: it shows the mode choice, and for a non-off mode a switch plus an entry row for the
 * matching list. The entry row opens AppFilterPickerDialog, which gets the current list as a CSV
 * string. The dialog loads candidate apps on the IO dispatcher, filters them by a search query and
 * sorts the picked apps first. Each tap goes back through onPick, where the parent toggles the
 * package and saves the list at once.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.graphics.drawable.toBitmap
import com.vallatia.lyricon.app.coui.CouiSlotDialog
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.util.MasterPrefs.INSTANCE as MasterPrefs
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 歌词应用过滤（超级岛歌词）。
 *
 * 行为：
 * - 模式选择：关闭 / 仅白名单 / 黑名单
 * - 当模式非 OFF 时：显示「不生成超级岛」开关，以及对应名单的入口，点开弹出应用选择框
 *   （图标 + 应用名 + 包名，一行一个，点击勾选/取消）
 * - 选择框内的应用来自 PackageManager 已安装应用扫描
 *
 * 存储格式：
 * - 模式存 key_hook_island_lyric_app_filter_mode（0/1/2）
 * - 白名单存 key_hook_island_lyric_app_filter_white（逗号分隔包名）
 * - 黑名单存 key_hook_island_lyric_app_filter_black（逗号分隔包名）
 */
@Composable
fun IslandLyricAppFilterRows(context: Context) {

    // Read from prefs only on first composition; after that the value changes only through
    // saveMode, so edits to the key made elsewhere are not picked up while this row stays
    // composed.
    var mode by remember {
        mutableStateOf(
            MasterPrefs.getInt(context, "key_hook_island_lyric_app_filter_mode", FILTER_MODE_OFF)
        )
    }
    // A null stored value becomes an empty string, so parsePkgList and the count summaries always
    // get a string and show zero picks.
    var whitePkgs by remember {
        mutableStateOf(MasterPrefs.getString(context, "key_hook_island_lyric_app_filter_white", "") ?: "")
    }
    var blackPkgs by remember {
        mutableStateOf(MasterPrefs.getString(context, "key_hook_island_lyric_app_filter_black", "") ?: "")
    }
    // Reuses the mode constants as dialog targets, with 0 meaning no dialog. This works because
    // FILTER_MODE_OFF is also 0 and never opens a picker.
    var dialogTarget by remember { mutableStateOf(0) }   // 0 = 不显示 / FILTER_MODE_WHITE / FILTER_MODE_BLACK

    // Sets the state first so the choice row and summary update in the same frame, then writes the
    // value to prefs.
    fun saveMode(value: Int) {
        mode = value
        MasterPrefs.setInt(context, "key_hook_island_lyric_app_filter_mode", value)
    }

    val modeSummary =
        when (mode) {
            FILTER_MODE_WHITE -> "仅白名单内的应用能在超级岛显示歌词"
            FILTER_MODE_BLACK -> "黑名单内的应用不显示歌词"
            else -> "关闭：所有应用都按原规则出歌词"
        }
    // Passes mode straight through as the option index, so the constant values 0, 1 and 2 must
    // stay in the same order as the three option labels.
    PrefChoiceRow(
        title = "歌词应用过滤",
        summary = modeSummary,
        options = listOf("关闭", "仅白名单", "黑名单"),
        selectedIndex = mode,
        onSelect = { saveMode(it) },
    )

    // 模式非「关闭」时才显示
    if (mode != FILTER_MODE_OFF) {
        // Appears for both whitelist and blacklist modes. PrefSwitch reads and writes its own key,
        // so this composable keeps no state for it.
        PrefSwitch(
            context = context,
            key = "key_hook_island_lyric_app_filter_no_island",
            defaultValue = false,
            title = "不生成超级岛",
            summary = "被过滤的应用连超级岛都不建；关着只是不出歌词，原生岛照旧",
        )
    }

    // 白名单：独立入口，点开弹出白名单选择框
    if (mode == FILTER_MODE_WHITE) {
        // Counts the parsed set, not the raw string, so blanks and repeats are not counted: "a,,a"
        // gives a count of 1.
        val whiteCount = parsePkgList(whitePkgs).size
        PrefArrow(
            title = "白名单应用",
            summary = if (whiteCount == 0) "未选择 · 默认放行常见音乐/播放器" else "已选 $whiteCount 个 · 只有这些应用出歌词",
            onClick = { dialogTarget = FILTER_MODE_WHITE },
        )
    }

    // 黑名单：独立入口，点开弹出黑名单选择框
    if (mode == FILTER_MODE_BLACK) {
        val blackCount = parsePkgList(blackPkgs).size
        PrefArrow(
            title = "黑名单应用",
            summary = if (blackCount == 0) "未选择 · 当前不屏蔽任何应用" else "已选 $blackCount 个 · 这些应用不出歌词",
            onClick = { dialogTarget = FILTER_MODE_BLACK },
        )
    }

    // Composes the dialog only while a target is set. Leaving composition drops the dialog's query
    // and loaded app list, so the next opening scans the apps again.
    dialogTarget.takeIf { it != 0 }?.let { target ->
        AppFilterPickerDialog(
            context = context,
            title = if (target == FILTER_MODE_WHITE) "选择白名单应用（仅这些显示歌词）" else "选择黑名单应用（这些不显示歌词）",
            currentCsv = if (target == FILTER_MODE_WHITE) whitePkgs else blackPkgs,
            onPick = { pkg ->
                val set = parsePkgList(if (target == FILTER_MODE_WHITE) whitePkgs else blackPkgs)
                val updated = if (pkg in set) set - pkg else set + pkg
                val csv = joinPkgList(updated)
                if (target == FILTER_MODE_WHITE) {
                    // Updates the state as well as prefs so the parent recomposes and passes the
                    // new CSV down. The dialog's remembered selection is keyed on that CSV and is
                    // rebuilt from it. Toggling example: the list "a；b" and a tap on "b" give the
                    // set {a,b} minus b, which saves as "a". Saving through joinPkgList turns any
                    // mix of separators into plain commas.
                    whitePkgs = csv
                    MasterPrefs.setString(context, "key_hook_island_lyric_app_filter_white", csv)
                } else {
                    blackPkgs = csv
                    MasterPrefs.setString(context, "key_hook_island_lyric_app_filter_black", csv)
                }
            },
            onDismiss = { dialogTarget = 0 },
        )
    }
}

/**
 * 应用选择弹窗（图标 + 应用名 + 包名，点击即勾选/取消并保存）。
 *
 * COUI 皮肤启用时用 CouiSlotDialog，否则用 androidx.compose.ui.window.Dialog，
 * 并提供一个搜索框用于筛选。
 * 已选应用始终排在列表最前，方便移除。
 */
@Composable
private fun AppFilterPickerDialog(
    context: Context,
    title: String,
    currentCsv: String,
    onPick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Kept inside the dialog, so the search text starts empty each time the dialog opens.
    var query by remember { mutableStateOf("") }
    var apps by remember { mutableStateOf<List<AppEntry>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // Keyed on currentCsv, so each pick recomputes the set and the tapped row moves between the
    // selected block and the rest.
    val selected = remember(currentCsv) { parsePkgList(currentCsv) }

    // Runs once per dialog appearance. The package scan happens off the main thread, and loading
    // is cleared only after the list is assigned.
    LaunchedEffect(Unit) {
        apps = withContext(Dispatchers.IO) { loadCandidateApps(context) }
        loading = false
    }

    // Labels are ordered with the collation rules of the Chinese locale, not by raw code points.
    val collator = remember { Collator.getInstance(Locale.CHINA) }
    // Filters first, then sorts. An empty trimmed query keeps every app; otherwise the label or
    // the package name must contain the trimmed query, ignoring case. The selected apps come
    // first, sorted by label, followed by the rest, also sorted by label. Example: apps B
    // (selected), A and C give B, A, C.
    val filtered =
        apps
            .filter {
                query.trim().isEmpty() ||
                    it.label.contains(query.trim(), ignoreCase = true) or
                    it.packageName.contains(query.trim(), ignoreCase = true)
            }
            // 已选排在最前
            .let { list ->
                val (sel, rest) = list.partition { it.packageName in selected }
                sel.sortedWith { a, b ->
                    collator.compare(a.label, b.label)
                }.plus(rest.sortedWith { a, b ->
                    collator.compare(a.label, b.label)
                })
            }

    val textColor = MaterialTheme.colorScheme.onSurface
    // One accent colour is used for the cursor, the selected-count line, the filled check circle
    // and the fallback Done button.
    val accent = Color(0xFF4F7CFF)

    // Kept as a lambda so the same body can sit inside either dialog shell below.
    val pickerContent: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth()) {
            // 搜索框
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp, vertical = 6.dp)
                        .background(textColor.copy(alpha = 0.06f), RoundedCornerShape(10.dp))
                        .padding(horizontal = 12.dp, vertical = 9.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The placeholder depends on the raw query, so typing only spaces hides it even
                // though filtering treats the query as empty.
                if (query.isEmpty()) {
                    Text(
                        "搜索应用名或包名",
                        color = textColor.copy(alpha = 0.45f),
                        fontSize = 13.sp,
                    )
                }
                BasicTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = textColor, fontSize = 14.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(accent),
                )
            }

            if (selected.isNotEmpty()) {
                Text(
                    "已选 ${selected.size} 个，排在最上面",
                    color = accent,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = 18.dp, bottom = 4.dp),
                )
            }

            when {
                // The loading branch is checked first so that an empty list during the scan shows
                // the loading hint, not the no-match hint.
                loading ->
                    PickerHint("正在读取已安装应用…", textColor)
                filtered.isEmpty() ->
                    PickerHint("没有匹配的应用", textColor)
                else ->
                    Column(
                        modifier = Modifier.fillMaxWidth().heightIn(max = 340.dp).verticalScroll(rememberScrollState()),
                    ) {
                        // This is a plain Column, not a lazy list, so every filtered row is
                        // composed and starts its own icon load.
                        filtered.forEach { app ->
                            val checked = app.packageName in selected
                            Row(
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .clickable { onPick(app.packageName) }
                                        .padding(horizontal = 14.dp, vertical = 7.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                AppIcon(app.packageName, Modifier.size(34.dp))
                                Spacer(Modifier.width(12.dp))
                                // The weight makes the text take the leftover width, which keeps
                                // the check circle at the right edge. Long names are cut to one
                                // line.
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(
                                        app.label,
                                        color = textColor,
                                        fontSize = 14.sp,
                                        maxLines = 1,
                                    )
                                    Text(
                                        app.packageName,
                                        color = textColor.copy(alpha = 0.45f),
                                        fontSize = 11.sp,
                                        maxLines = 1,
                                    )
                                }
                                // 勾选框：已选为实心强调色圆，未选为描边圆
                                Box(
                                    modifier =
                                        Modifier
                                            .size(22.dp)
                                            .background(if (checked) accent else Color.Transparent, RoundedCornerShape(11.dp))
                                            .then(
                                                if (!checked) {
                                                    // Only unchecked circles get an outline; checked
                                                    // ones are filled with the accent colour instead.
                                                    Modifier.border(1.dp, textColor.copy(alpha = 0.2f), RoundedCornerShape(11.dp))
                                                } else {
                                                    Modifier
                                                }
                                            ),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    if (checked) {
                                        Text(
                                            "✓",
                                            color = Color.White,
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    // With the COUI skin on, the title goes to CouiSlotDialog. Otherwise the fallback draws its
    // own title row and Done button.
    if (CouiUiState.enabled.value) {
        CouiSlotDialog(title, onDismiss) { pickerContent() }
    } else {
        Dialog(onDismissRequest = onDismiss) {
            // The surface takes 92% of the dialog width and at most 560dp of height.
            Surface(
                modifier = Modifier.fillMaxWidth(0.92f).heightIn(max = 560.dp).padding(vertical = 24.dp),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surface,
                shadowElevation = 12.dp,
            ) {
                Column(modifier = Modifier.padding(vertical = 10.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 18.dp, end = 14.dp, bottom = 6.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            title,
                            color = textColor,
                            fontSize = 16.sp,
                        )
                        // Done only dismisses the dialog; each tap has already been saved through
                        // onPick.
                        Text(
                            "完成",
                            modifier = Modifier.clickable { onDismiss() }.padding(horizontal = 8.dp, vertical = 6.dp),
                            color = accent,
                            fontSize = 15.sp,
                        )
                    }
                    pickerContent()
                }
            }
        }
    }
}

/**
 * Loads one app icon off the main thread and keeps the bitmap for as long as the package name
 * stays the same.
 */
@Composable
private fun AppIcon(packageName: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val bitmapState =
        remember(packageName) {
            mutableStateOf<Bitmap?>(null)
        }
    LaunchedEffect(packageName) {
        // The state is remembered with the same key as this effect, so normally it is still null
        // here and the load goes ahead.
        if (bitmapState.value != null) return@LaunchedEffect
        bitmapState.value =
            withContext(Dispatchers.IO) {
                // A missing package or any failure while getting the icon gives null, and the grey
                // placeholder box stays.
                runCatching {
                    // A BitmapDrawable's own bitmap is used directly; any other drawable is drawn
                    // into a new bitmap by toBitmap.
                    val drawable = context.packageManager.getApplicationIcon(packageName)
                    (drawable as? BitmapDrawable)?.bitmap ?: drawable.toBitmap()
                }.getOrNull()
            }
    }
    val bmp = bitmapState.value
    if (bmp != null) {
        Image(painter = BitmapPainter(bmp.asImageBitmap()), contentDescription = packageName, modifier = modifier)
    } else {
        // Shown with the same size as the icon while it loads or after it fails, so rows keep the
        // same height.
        Box(modifier = modifier.background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp)))
    }
}

/**
 * Shows a status message in the given colour at half alpha, with fixed padding.
 */
@Composable
private fun PickerHint(text: String, color: Color) {
    Text(
        text = text,
        color = color.copy(alpha = 0.5f),
        fontSize = 13.sp,
        modifier = Modifier.padding(horizontal = 18.dp, vertical = 22.dp),
    )
}

// ── 内部辅助 ─────────────────────────────────────────────────────────────────

private fun parsePkgList(csv: String?): Set<String> =
    csv
        .orEmpty()
        .split(",", "，", ";", "；")
        .map { it.trim() }
        .filter { it.isNotBlank() }
        .toSet()

/**
 * Writes plain commas only. Reading back with parsePkgList also accepts full-width commas and
 * semicolons, so a saved list always parses into the same set.
 */
private fun joinPkgList(pkgs: Collection<String>) = pkgs.joinToString(",")

/**
 * 候选应用。
 * 规则：有启动入口，或在 EXTRA_MEDIA_PACKAGES 内，满足其一即列入；按包名去重。
 */
internal fun loadCandidateApps(context: Context): List<AppEntry> {
    // Falls back to the given context when there is no application context.
    val pm = (context.applicationContext ?: context).packageManager
    // A failing package query gives an empty list, which the dialog then shows as no matching
    // apps.
    val installed = runCatching { pm.getInstalledPackages(0) }.getOrNull() ?: emptyList()
    return installed
        .mapNotNull { pkg ->
            val pkgName = pkg.packageName ?: return@mapNotNull null
            // A failing launch-intent lookup counts as having no launcher.
            val hasLauncher =
                runCatching { pm.getLaunchIntentForPackage(pkgName) != null }
                    .getOrElse { false }
            val isCommonMusic = pkgName in EXTRA_MEDIA_PACKAGES
            // Apps are kept if they have a launcher entry or appear in EXTRA_MEDIA_PACKAGES; all
            // others are dropped.
            if (!hasLauncher && !isCommonMusic) return@mapNotNull null

            // A failing, null or blank label falls back to the package name, so every entry has
            // text to show and to search.
            val label =
                runCatching {
                    pkg.applicationInfo
                        ?.loadLabel(pm)
                        ?.toString()
                        ?.takeIf { it.isNotBlank() }
                }.getOrNull() ?: pkgName
            // Entries are later made unique by package name, keeping the first one.
            AppEntry(packageName = pkgName, label = label)
        }.distinctBy { it.packageName }
}

/**
 * 无启动入口也列入候选的常见音乐包。
 */
private val EXTRA_MEDIA_PACKAGES =
    setOf(
        "com.miui.player",
        "com.huawei.music",
        "com.android.music",
        "com.google.android.music",
    )

/**
 * These values are also the stored mode values, the choice-row indexes and the dialog targets.
 */
private const val FILTER_MODE_OFF = 0
private const val FILTER_MODE_WHITE = 1
private const val FILTER_MODE_BLACK = 2

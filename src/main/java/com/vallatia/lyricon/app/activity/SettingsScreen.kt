/*
 * The super island settings (SettingsActivityKt): MainNav's "superIsland" page and the content of
 * SettingsActivity. The checkout calls SettingsActivityKt.SettingsScreen (from
 * ComposableSingletons$SettingsActivityKt and MainNav) and names its pieces (the header "词岛 /
 * 超级岛歌词 · Xposed 模块", reorderable sections with 上移/下移/置顶/置底, switch confirmations,
 * the text-colour and glow-colour dialogs, the app filter, the built-in fonts) but lacks the file;
 * it is written from those callers and the island preferences the hooks read, in the style of the
 * status-bar lyric page. Every row reads and writes MasterPrefs.
 */
@file:JvmName("SettingsActivityKt")

package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.app.coui.CouiColorDialog
import com.vallatia.lyricon.app.coui.CouiConfirmDialog
import com.vallatia.lyricon.app.coui.CouiSettingsShell
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.util.MasterPrefs.INSTANCE as MasterPrefs
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentMode
import com.vallatia.lyricon.app.util.SectionOrder.INSTANCE as SectionOrder
import androidx.compose.material3.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Preference key under which the section order is saved; SettingsContent passes it to
 * SectionOrder.read and SectionOrder.write.
 */
private const val ORDER_KEY = "pref_settings_section_order"
/**
 * Seven section keys, and the order used before anything is saved. Each key must also be handled
 * by both sectionTitle and SettingsSection, because SettingsContent skips any key that
 * sectionTitle does not know.
 */
private val DEFAULT_ORDER = listOf("switch", "layout", "text", "color", "effect", "behavior", "filter")

/** Colours offered for the lyric text and the ring glow. */
private val islandColors = listOf(
    0xFFFFFFFF.toInt() to "白",
    0xFF4F7CFF.toInt() to "蓝",
    0xFF2E9E5B.toInt() to "绿",
    0xFFE07A2F.toInt() to "橙",
    0xFFE25B5B.toInt() to "红",
    0xFF7C4DFF.toInt() to "紫",
    0xFFFFD54F.toInt() to "金",
    0xFF00A0A0.toInt() to "青",
)

/**
 * Builds the page in one of two frames, chosen by CouiUiState.enabled on each composition. One
 * frame is the COUI shell with its own top bar and scrolling column. The other is a plain column
 * with SettingsHeader on top. Both frames draw the same SettingsContent.
 */
@Composable
fun SettingsScreen() {
    // The context is read once here and passed down to every row, which all use it to read and
    // write MasterPrefs.
    val context = LocalContext.current
    // Both frames call this one lambda, so the two layouts always show identical sections.
    val content: @Composable () -> Unit = { SettingsContent(context) }
    if (CouiUiState.enabled.value) {
        CouiSettingsShell(title = "超级岛") { content() }
    } else {
        // A plain Column does not scroll on its own, so verticalScroll is added here. The 48dp top
        // padding stands in for the top bar that the shell branch gets from CouiSettingsShell.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(top = 48.dp)) {
            SettingsHeader()
            content()
        }
    }
}

/** The header of the plain layout: the app and what it is. */
@Composable
private fun SettingsHeader() {
    // Shown only in the plain layout; the COUI shell shows its own title instead.
    Column(Modifier.padding(horizontal = 24.dp, vertical = 8.dp)) {
        Text("词岛", fontSize = 28.sp, color = MiuixTheme.colorScheme.onBackground)
        Spacer(Modifier.height(4.dp))
        Text("超级岛歌词 · Xposed 模块", fontSize = 13.sp, color = MiuixTheme.colorScheme.onSurfaceSecondary)
    }
}

/**
 * Draws each section in the saved order. Each one gets a SectionTitle with move buttons and then a
 * SectionCard holding that section's rows.
 */
@Composable
private fun SettingsContent(context: Context) {
    // The order is read once, then every move writes it back (the home sections do the same).
    val order = remember { mutableStateOf(SectionOrder.read(context, ORDER_KEY, DEFAULT_ORDER)) }
    // Computes the new order, saves it under ORDER_KEY, and then sets the state. Setting the state
    // recomposes the page, which redraws the sections in the new order.
    val move: (Int, Int) -> Unit = { from, to ->
        val next = SectionOrder.move(order.value, from, to)
        SectionOrder.write(context, ORDER_KEY, next)
        order.value = next
    }
    // One list snapshot is used for the whole pass, so every index i and list.size below describe
    // the same order.
    val list = order.value
    // A key with no title is skipped but still keeps its index. Because of this, list.size and the
    // neighbours' move targets still count it.
    list.forEachIndexed { i, key ->
        val title = sectionTitle(key) ?: return@forEachIndexed
        // The buttons are null at the ends of the list. For example, with seven keys the first
        // section (i = 0) gets only down and bottom, and bottom calls move(0, 6). The last section
        // gets only up and top.
        SectionTitle(
            title,
            canReorder = true,
            onMoveUp = if (i > 0) ({ move(i, i - 1) }) else null,
            onMoveDown = if (i < list.size - 1) ({ move(i, i + 1) }) else null,
            onMoveTop = if (i > 0) ({ move(i, 0) }) else null,
            onMoveBottom = if (i < list.size - 1) ({ move(i, list.size - 1) }) else null,
        )
        // The section body sits inside the card, under the title row drawn just above.
        SectionCard { SettingsSection(key, context) }
    }
    // Leaves room at the foot of the page below the last card.
    Spacer(Modifier.height(24.dp))
}

/**
 * Returns null for any key outside the seven. That null is the only thing that makes
 * SettingsContent skip a stored key.
 */
private fun sectionTitle(key: String): String? = when (key) {
    "switch" -> "总开关"
    "layout" -> "岛的布局"
    "text" -> "歌词文字"
    "color" -> "配色"
    "effect" -> "特效"
    "behavior" -> "行为"
    "filter" -> "应用过滤"
    else -> null
}

/**
 * A key outside the seven falls through the when and draws nothing. SettingsContent never gets
 * that far, because it skips such keys first.
 */
@Composable
private fun SettingsSection(key: String, context: Context) {
    when (key) {
        "switch" -> SwitchSection(context)
        "layout" -> LayoutSection(context)
        "text" -> TextSection(context)
        "color" -> ColorSection(context)
        "effect" -> EffectSection(context)
        "behavior" -> BehaviorSection(context)
        "filter" -> IslandLyricAppFilterRows(context)
    }
}

/** A switch that asks first when it is turned on ([spec]); turning it off asks nothing. */
@Composable
private fun ConfirmedSwitch(context: Context, key: String, defaultValue: Boolean, title: String, summary: String, spec: SwitchConfirmSpec) {
    // remember reads the stored value only on first composition. After that, this local state is
    // what the switch shows, and each change writes it back.
    var checked by remember { mutableStateOf(MasterPrefs.getBoolean(context, key, defaultValue)) }
    // True while the confirm dialog is open. While it is open, the switch itself has not changed
    // yet.
    var asking by remember { mutableStateOf(false) }
    // With an onceKey, one confirmation is remembered in MasterPrefs and later turn-ons go through
    // without asking. With onceKey null, every turn-on asks.
    val onceKey = spec.onceKey
    // Turning the switch on before it has ever been confirmed only opens the dialog. Turning it
    // off, or turning it on after a past confirmation, stores the value at once.
    PrefRowSwitch(title, summary, checked) { v ->
        val asked = onceKey != null && MasterPrefs.getBoolean(context, onceKey, false)
        if (v && !asked) {
            asking = true
        } else {
            checked = v
            MasterPrefs.setBoolean(context, key, v)
        }
    }
    // Confirming turns the switch on, stores the key, and records onceKey. Dismissing only closes
    // the dialog, so the switch stays off and nothing is written.
    if (asking) {
        CouiConfirmDialog(
            title = spec.title, message = spec.message, confirmText = spec.confirmText, dismissText = spec.dismissText,
            onConfirm = {
                asking = false
                checked = true
                MasterPrefs.setBoolean(context, key, true)
                if (onceKey != null) MasterPrefs.setBoolean(context, onceKey, true)
            },
            onDismiss = { asking = false },
        )
    }
}

/** A switch row outside a preference key (its owner stores the value). */
@Composable
private fun PrefRowSwitch(title: String, summary: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The caller owns the value. This function only draws it and reports changes through onChange.
    if (CouiUiState.enabled.value) {
        com.vallatia.lyricon.app.coui.CouiSwitchRow(title, summary, checked, onCheckedChange = onChange)
    } else {
        // Without COUI, the switch becomes a two-choice row where index 1 means on. Picking "开"
        // therefore calls onChange(true), and picking "关" calls onChange(false).
        PrefChoiceRow(title, summary, listOf("关", "开"), if (checked) 1 else 0) { onChange(it == 1) }
    }
}

@Composable
private fun SwitchSection(context: Context) {
    // Each change also writes the opposite value to the status-bar lyric switch in StatusBarPrefs.
    // So this row never leaves both lyric modes turned on together.
    PrefSwitch(
        ctx = context, key = "key_hook_enable_super_island", defaultValue = true,
        title = "启用超级岛歌词", subtitle = "在超级岛显示歌词；与状态栏歌词二选一",
        onChange = { v -> com.vallatia.lyricon.app.util.StatusBarPrefs.INSTANCE.setBoolean(context, "key_hook_enable_status_bar_lyric", !v) },
        spref = MasterPrefs,
    )
    // applyDefaultPrefs runs on every change of this switch, whether it is turned on or off.
    PrefSwitch(
        ctx = context, key = "island_split_lyric_mode", defaultValue = true,
        title = "双行模式", subtitle = "歌名在上，歌词在下；关闭为单行歌词",
        onChange = { applyDefaultPrefs(context) },
        spref = MasterPrefs,
    )
    PrefSwitch(
        ctx = context, key = "key_hook_island_disable_width_limit", defaultValue = true,
        title = "不做宽度限制", subtitle = "歌词多长，岛就多宽",
        spref = MasterPrefs,
    )
    // Turning this on asks first. After one confirmation, confirm_remove_island_whitelist is set
    // and later turn-ons go through without the dialog.
    ConfirmedSwitch(
        context, "key_hook_remove_island_whitelist", false, "移除超级岛白名单", "让所有应用都能建超级岛",
        SwitchConfirmSpec("移除白名单", "系统只给白名单里的应用建超级岛。移除后任何应用都能建岛，可能与系统行为冲突。", onceKey = "confirm_remove_island_whitelist"),
    )
}

@Composable
private fun LayoutSection(context: Context) {
    // The island reads each side's IslandContentMode code (lyric 7, song info 8, the info modes 100+).
    PrefSpinner(
        ctx = context, key = "island_left_content_mode", defaultValue = IslandContentMode.LYRIC.toInt(),
        options = contentOptions, title = "左侧内容", subtitle = "", spref = MasterPrefs, indexToValue = contentCodes,
    )
    // The left and right spinners share one option list and one code list. The two sides differ
    // only in their key and their default mode.
    PrefSpinner(
        ctx = context, key = "island_right_content_mode", defaultValue = IslandContentMode.SONG_INFO.toInt(),
        options = contentOptions, title = "右侧内容", subtitle = "", spref = MasterPrefs, indexToValue = contentCodes,
    )
    // Unlike the two content spinners, this one passes no indexToValue.
    PrefSpinner(
        ctx = context, key = "key_hook_island_album_cover_style", defaultValue = 0,
        options = listOf("圆角方形" to "", "圆形" to ""), title = "封面样式", subtitle = "", spref = MasterPrefs,
    )
    // The island turns the cover like a record (IslandAlbumCoverRotationController) and puts it
    // behind the island (IslandBackgroundBlurHooker) under these keys.
    PrefSwitch(ctx = context, key = "island_album_cover_rotation", defaultValue = false, title = "封面旋转", subtitle = "播放时封面像黑胶一样转动", spref = MasterPrefs)
    PrefSwitch(ctx = context, key = "island_cover_bg_enabled", defaultValue = false, title = "封面背景", subtitle = "有封面时，岛的背景换成封面", spref = MasterPrefs)
    // Default 300 dp, and the entered value is limited to 120..600.
    NumberInputPreference(ctx = context, key = "key_hook_island_dynamic_max_width", defaultValue = 300, range = 120..600, unit = "dp", title = "岛最大宽度", spref = MasterPrefs)
    // Default 80 dp, and the entered value is limited to 40..300.
    NumberInputPreference(ctx = context, key = "key_hook_island_dynamic_min_width", defaultValue = 80, range = 40..300, unit = "dp", title = "岛最小宽度", spref = MasterPrefs)
}

/**
 * contentOptions and contentCodes are both built from IslandContentMode.values() in the same
 * order. This keeps option index i matched to the code of the same mode; building them from
 * different orders would store the wrong mode.
 */
private val contentOptions = IslandContentMode.values().map { it.displayName to "" }
private val contentCodes = IslandContentMode.values().map { it.toInt() }

@Composable
private fun TextSection(context: Context) {
    // Default 14 sp, and the entered value is limited to 8..24.
    NumberInputPreference(ctx = context, key = "island_text_size", defaultValue = 14, range = 8..24, unit = "sp", title = "歌词字号", spref = MasterPrefs)
    // The hooks (FontHelper) take 1..1000 as the weight; 0 leaves the font's own.
    PrefSpinner(
        ctx = context, key = "key_hook_font_weight", defaultValue = 0,
        options = listOf("跟随字体" to "", "细体（300）" to "", "正常（400）" to "", "中等（500）" to "", "半粗（600）" to "", "粗体（700）" to ""),
        title = "字重", subtitle = "", spref = MasterPrefs, indexToValue = listOf(0, 300, 400, 500, 600, 700),
    )
    PrefSwitch(ctx = context, key = "key_hook_font_italic", defaultValue = false, title = "斜体", subtitle = "", spref = MasterPrefs)
    // The built-in font row reads and writes its own keys through the context.
    BuiltinFontPreference(context)
    PrefSwitch(ctx = context, key = "key_hook_hide_bracket_content", defaultValue = false, title = "隐藏括号内容", subtitle = "去掉歌词里（）与 () 中的注释", spref = MasterPrefs)
    PrefSwitch(ctx = context, key = "key_hook_disable_translation", defaultValue = false, title = "不显示翻译", subtitle = "", spref = MasterPrefs)
    // No indexToValue is passed here; the three choices are listed in the order 不转换, 简体, 繁体.
    PrefSpinner(
        ctx = context, key = "key_hook_chinese_conversion_mode", defaultValue = 0,
        options = listOf("不转换" to "", "转为简体" to "", "转为繁体" to ""), title = "简繁转换", subtitle = "", spref = MasterPrefs,
    )
}

/**
 * The style spinner, a local copy of the style, and a flag for the custom-colour dialog work
 * together here. A LaunchedEffect keyed on the style decides when that dialog opens.
 */
@Composable
private fun ColorSection(context: Context) {
    // The hooks read LyricTextColorStylePolicy's styles (0 solid, 1 rainbow, 2 cover, 3 cover
    // gradient); 5, the custom colour, is solid in key_hook_text_color. Picking it opens the
    // colour dialog (displaySectionTextStyleEffect).
    val styleValues = listOf(0, 1, 2, 3, 5)
    // onPicked maps the picked row through styleValues. For example, "自定义颜色" is index 4 and
    // becomes style 5, because the list skips 4.
    val style = remember { mutableIntStateOf(MasterPrefs.getInt(context, "key_hook_text_color_style", 0)) }
    // Starts equal to the current style and is handed to displaySectionTextStyleEffect together
    // with the style.
    val previous = remember { mutableIntStateOf(style.intValue) }
    val showCustom = remember { mutableStateOf(false) }
    // The effect runs on first composition and again each time style.intValue changes. Each change
    // cancels any earlier run.
    LaunchedEffect(style.intValue) { displaySectionTextStyleEffect(style, previous, showCustom) }
    PrefSpinner(
        ctx = context, key = "key_hook_text_color_style", defaultValue = 0,
        options = listOf("纯色" to "", "彩虹" to "", "封面取色" to "", "封面渐变" to "", "自定义颜色" to ""),
        title = "文字配色", subtitle = "", spref = MasterPrefs, onPicked = { style.intValue = styleValues[it] }, indexToValue = styleValues,
    )
    // While the dialog is open, each pick is written to key_hook_text_color, and dismissing closes
    // the dialog.
    if (showCustom.value) {
        CouiColorDialog(
            title = "自定义文字颜色", options = islandColors,
            onPick = { MasterPrefs.setInt(context, "key_hook_text_color", it) },
            onDismiss = { showCustom.value = false },
        )
    }
    // Edits the same key_hook_text_color as the dialog above, so both controls change one stored
    // colour.
    ColorInputPreference(ctx = context, key = "key_hook_text_color", defaultValue = 0xFFFFFFFF.toInt(), title = "文字颜色", subtitle = "自定义配色时使用", preset = islandColors, spref = MasterPrefs)
}

@Composable
private fun EffectSection(context: Context) {
    PrefSwitch(ctx = context, key = "key_hook_island_ring_glow", defaultValue = false, title = "环形光", subtitle = "沿岛边缘流动的光", spref = MasterPrefs)
    // The ring glow reads its mode as 1 preset colour (key_hook_island_ring_glow_color), 2 custom
    // colour, 3 rainbow, anything else the cover colour. Switching to the preset (1) opens the
    // colour dialog (specialEffectsGlowModeEffect).
    val mode = remember { mutableIntStateOf(MasterPrefs.getInt(context, "key_hook_island_ring_glow_mode", 1)) }
    val previous = remember { mutableIntStateOf(mode.intValue) }
    val showGlowColor = remember { mutableStateOf(false) }
    // Keyed on mode, so specialEffectsGlowModeEffect runs on first composition and on every change
    // of the mode.
    LaunchedEffect(mode.intValue) { specialEffectsGlowModeEffect(mode, previous, showGlowColor) }
    // No indexToValue is passed, and onPicked keeps the raw index. The option order therefore has
    // to match the mode codes: 跟随封面 0, 预设颜色 1, 自定义颜色 2, 彩虹 3.
    PrefSpinner(
        ctx = context, key = "key_hook_island_ring_glow_mode", defaultValue = 1,
        options = listOf("跟随封面" to "", "预设颜色" to "", "自定义颜色" to "", "彩虹" to ""),
        title = "环形光颜色", subtitle = "", spref = MasterPrefs, onPicked = { mode.intValue = it },
    )
    // Each pick is written to key_hook_island_ring_glow_color, and dismissing closes the dialog.
    if (showGlowColor.value) {
        CouiColorDialog(
            title = "环形光颜色", options = islandColors,
            onPick = { MasterPrefs.setInt(context, "key_hook_island_ring_glow_color", it) },
            onDismiss = { showGlowColor.value = false },
        )
    }
    // Mode is local state, so this row appears as soon as "自定义颜色" (index 2) is picked and
    // disappears when any other mode is picked.
    if (mode.intValue == 2) {
        ColorInputPreference(ctx = context, key = "key_hook_island_ring_glow_custom_color", defaultValue = 0xFF8CCDFF.toInt(), title = "自定义环形光颜色", subtitle = "", preset = islandColors, spref = MasterPrefs)
    }
    PrefSwitch(ctx = context, key = "key_hook_island_outer_glow_enabled", defaultValue = false, title = "外发光", subtitle = "", spref = MasterPrefs)
    PrefSwitch(ctx = context, key = "key_hook_island_particle_motion", defaultValue = false, title = "粒子律动", subtitle = "随音乐发射粒子", spref = MasterPrefs)
    // The three progress styles are listed in the order 无, 底部细线, 环绕描边.
    PrefSpinner(
        ctx = context, key = "key_hook_island_progress_style", defaultValue = 0,
        options = listOf("无" to "", "底部细线" to "", "环绕描边" to ""), title = "进度条", subtitle = "", spref = MasterPrefs,
    )
}

@Composable
private fun BehaviorSection(context: Context) {
    PrefSpinner(
        ctx = context, key = "key_hook_island_behavior_after_pause", defaultValue = 0,
        options = listOf("保留超级岛" to "", "暂停后隐藏" to "", "显示歌名" to ""), title = "暂停后", subtitle = "", spref = MasterPrefs,
    )
    PrefSpinner(
        ctx = context, key = "key_hook_island_long_press_behavior", defaultValue = 0,
        options = listOf("展开系统岛" to "", "暂停/播放" to "", "打开播放器" to ""), title = "长按超级岛", subtitle = "", spref = MasterPrefs,
    )
    // Default 0 ms, and the entered value is limited to -3000..3000 ms.
    NumberInputPreference(ctx = context, key = "key_hook_lyric_time_offset_ms", defaultValue = 0, range = -3000..3000, unit = "ms", title = "歌词时间偏移", spref = MasterPrefs)
}

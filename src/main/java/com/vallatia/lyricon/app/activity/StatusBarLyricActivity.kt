/*
 * Builds the settings screen for the status-bar lyric. Each control reads and writes one key in
 * StatusBarPrefs. The enable switch is the exception: it also writes the super-island flag into
 * MasterPrefs. Composition runs theme, then background and status-bar icon tint, then the restart
 * dialog and Scaffold, then either the COUI shell or a plain scrolling column, then the section
 * cards. One MutableState<Boolean> is created at the top and passed down. The restart request sets
 * it to true through a callback, and the dialog's dismiss sets it back to false.
 * CouiUiState.enabled is read in several places, and it decides which header, restart button and
 * scroll container appear.
 */
package com.vallatia.lyricon.app.activity

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.vallatia.lyricon.app.compose.effect.AppBackground
import com.vallatia.lyricon.app.coui.CouiSettingsShell
import com.vallatia.lyricon.app.coui.CouiTopBarIconButton
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.util.MasterPrefs.INSTANCE as MasterPrefs
import com.vallatia.lyricon.app.util.StatusBarPrefs.INSTANCE as StatusBarPrefs
import com.vallatia.lyricon.app.util.YoYoAnimOptions.INSTANCE as YoYoAnimOptions
import kotlinx.coroutines.CoroutineScope
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * Preference keys and their defaults are declared side by side. Each default must be a valid
 * stored value for its control: a position inside the option list, or a number inside the matching
 * range below.
 */
private const val SB_ADJUST_WIDTH = "key_hook_status_bar_lyric_adjust_width_for_super_island"
private const val SB_ANCHOR_TARGET = "key_hook_status_bar_lyric_anchor_target"
private const val SB_BOLD = "key_hook_status_bar_lyric_bold"
private const val SB_CLOCK_HIDE = "key_hook_status_bar_lyric_clock_hide_behavior"
private const val SB_CONTENT_MODE = "key_hook_status_bar_lyric_content_mode"
private const val SB_CONTROL_PANEL_STYLE = "key_hook_status_bar_lyric_control_panel_style"
private const val SB_COVER_COLOR = "key_hook_status_bar_lyric_cover_color_enabled"
private const val SB_DEF_ANCHOR_TARGET = 0
private const val SB_DEF_BOLD = true
private const val SB_DEF_CLOCK_HIDE = 1
private const val SB_DEF_CONTENT_MODE = 2
private const val SB_DEF_COVER_COLOR = false
private const val SB_DEF_FONT_FAMILY = 0
private const val SB_DEF_FONT_WEIGHT = 5
private const val SB_DEF_ICON_SIZE = 16
private const val SB_DEF_ICON_SPACING = 3
private const val SB_DEF_INSERTION = 1
private const val SB_DEF_ISLAND_HIDE = 1
private const val SB_DEF_LANDSCAPE_WIDTH = 200
private const val SB_DEF_LONG_PRESS = 1
private const val SB_DEF_NOTIFICATION_HIDE = 1
private const val SB_DEF_PORTRAIT_WIDTH = 150
private const val SB_DEF_PROGRESS_COLOR_MODE = 1
private const val SB_DEF_PROGRESS_ENABLED = true
private const val SB_DEF_PROGRESS_HEIGHT = 1
private const val SB_DEF_PROGRESS_OFFSET_Y = 0
private const val SB_DEF_PROGRESS_POSITION = 0
private const val SB_DEF_RAINBOW = true
private const val SB_DEF_SWIPE_LEFT = 2
private const val SB_DEF_SWIPE_RIGHT = 1
private const val SB_DEF_SWITCH_ANIM = 1
private const val SB_DEF_TEXT_SIZE = 13
private const val SB_DOUBLE_TAP = "key_hook_status_bar_lyric_double_tap_action"
private const val SB_FONT_FAMILY = "key_hook_status_bar_lyric_font_family"
private const val SB_FONT_WEIGHT = "key_hook_status_bar_lyric_font_weight"
private const val SB_HAPTIC = "key_hook_status_bar_lyric_gesture_haptic_feedback"
private const val SB_HIDE_LOCKSCREEN = "key_hook_status_bar_lyric_hide_on_lock_screen"
private const val SB_ICON_ENABLED = "key_hook_status_bar_lyric_icon_enabled"
/**
 * Bounds for the icon size and spacing inputs. Each pair is turned into an IntRange with rangeTo
 * in iconSettings, so 10..24 dp and 0..16 dp are the accepted values.
 */
private const val SB_ICON_MAX_SIZE = 24
private const val SB_ICON_MAX_SPACING = 16
private const val SB_ICON_MIN_SIZE = 10
private const val SB_ICON_MIN_SPACING = 0
private const val SB_ICON_ORDER = "key_hook_status_bar_lyric_icon_order"
private const val SB_ICON_SIZE_DP = "key_hook_status_bar_lyric_icon_size_dp"
private const val SB_ICON_SPACING_DP = "key_hook_status_bar_lyric_icon_spacing_dp"
private const val SB_ICON_STYLE = "key_hook_status_bar_lyric_icon_style"
private const val SB_INSERTION_ORDER = "key_hook_status_bar_lyric_insertion_order"
private const val SB_INVERT = "key_hook_status_bar_lyric_invert_enabled"
private const val SB_ISLAND_HIDE = "key_hook_status_bar_lyric_island_hide_behavior"
/**
 * Upper limit for the landscape max-width input, which accepts 0..400 dp. The default of 200 lies
 * inside it.
 */
private const val SB_LANDSCAPE_LIMIT = 400
private const val SB_LANDSCAPE_MAX_WIDTH = "key_hook_status_bar_lyric_landscape_dynamic_max_width"
private const val SB_LONG_PRESS = "key_hook_status_bar_lyric_long_press_action"
private const val SB_LYRIC_EFFECT = "key_hook_status_bar_lyric_effect"
private const val SB_NOTIFICATION_HIDE = "key_hook_status_bar_lyric_notification_icon_hide_behavior"
private const val SB_PADDING_LEFT_DP = "key_hook_status_bar_lyric_padding_left_dp"
/**
 * Side padding may be negative, giving 65 accepted values from -32 to 32 dp.
 */
private const val SB_PADDING_MAX = 32
private const val SB_PADDING_MIN = -32
private const val SB_PADDING_RIGHT_DP = "key_hook_status_bar_lyric_padding_right_dp"
/**
 * Upper limit for the portrait max-width input, which accepts 0..200 dp. The default of 150 lies
 * inside it.
 */
private const val SB_PORTRAIT_LIMIT = 200
private const val SB_PORTRAIT_MAX_WIDTH = "key_hook_status_bar_lyric_portrait_dynamic_max_width"
/**
 * These progress-bar keys use a different prefix from the other keys, but they are still read and
 * written through StatusBarPrefs.
 */
private const val SB_PROGRESS_COLOR_MODE = "lyric_style_base_progress_bar_color_mode"
private const val SB_PROGRESS_ENABLED = "lyric_style_base_show_progress_bar"
private const val SB_PROGRESS_HEIGHT = "lyric_style_base_progress_bar_height"
private const val SB_PROGRESS_OFFSET_Y = "lyric_style_base_progress_bar_offset_y"
private const val SB_PROGRESS_POSITION = "lyric_style_base_progress_bar_position"
private const val SB_RAINBOW = "key_hook_status_bar_lyric_rainbow_enabled"
private const val SB_ROOT_TOUCH_INTERCEPT = "key_hook_status_bar_lyric_root_touch_intercept"
private const val SB_SINGLE_TAP = "key_hook_status_bar_lyric_single_tap_action"
private const val SB_SWIPE_LEFT = "key_hook_status_bar_lyric_swipe_left_action"
private const val SB_SWIPE_RIGHT = "key_hook_status_bar_lyric_swipe_right_action"
private const val SB_SWITCH_ANIM = "key_hook_status_bar_lyric_switch_anim"
private const val SB_TEXT_COLOR = "key_hook_status_bar_lyric_text_color"
private const val SB_TEXT_SIZE = "key_hook_status_bar_lyric_text_size"
private const val SB_TEXT_SIZE_MAX = 20
private const val SB_TEXT_SIZE_MIN = 8

/**
 * Extra switch-animation entries appended after the twelve built-in ones. The options and values
 * lists are used position by position, so they must be the same length and in the same order.
 */
private val yoyoSwitchOptions = YoYoAnimOptions.options
private val yoyoSwitchValues = YoYoAnimOptions.values

@Composable
fun StatusBarLyricSettingsScreen() {
    // The Context is passed down to every preference control and later cast to Activity. The
    // screen therefore has to be hosted directly by an Activity context.
    val ctx = LocalContext.current
    // The coroutine scope is tied to this composition, so work started through
    // SystemUiRestart.request with it is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // The restart flag is remembered here, above every reader and writer. That way the dialog and
    // the restart buttons share one instance across recompositions.
    val restartRequested = remember { mutableStateOf(false) }
    SkinTheme {
        settingsBackground(ctx, restartRequested, scope)
    }
}

@Composable
private fun settingsBackground(
    ctx: Context,
    restartRequested: MutableState<Boolean>,
    scope: CoroutineScope,
) {
    // The content counts as dark when the theme background luminance is below 0.5. For example, a
    // background of luminance 0.2 gives true, which selects dark styling for the app background
    // and the restart button.
    val isContentDark = MiuixTheme.colorScheme.background.luminance() < 0.5f
    // SideEffect runs after every successful composition, so the status-bar icon tint follows
    // theme changes without a separate observer.
    SideEffect { setLightStatusBar(ctx, isContentDark) }

    AppBackground(darkOverride = isContentDark) {
        restartDialogScreen(
            ctx = ctx,
            restartRequested = restartRequested,
            scope = scope,
            isContentDark = isContentDark,
        )
    }
}

private fun setLightStatusBar(ctx: Context, isContentDark: Boolean) {
    val window = (ctx as Activity).window
    // isAppearanceLightStatusBars takes the inverse of the dark flag. Dark content gives false,
    // which means light status-bar icons; light content gives dark icons.
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !isContentDark
}

@Composable
private fun restartDialogScreen(
    ctx: Context,
    restartRequested: MutableState<Boolean>,
    scope: CoroutineScope,
    isContentDark: Boolean,
) {
    // Shown whenever restartRequested is true. Dismissing it clears the flag, so a later restart
    // request can show it again.
    NoRootDialog(restartRequested.value, ctx) { restartRequested.value = false }

    // The Scaffold's inner padding is ignored. The plain layout applies status-bar insets itself
    // on the restart row.
    Scaffold(modifier = Modifier.fillMaxSize()) { _ ->
        settingsScreenBody(
            ctx = ctx,
            scope = scope,
            restartRequested = restartRequested,
            isContentDark = isContentDark,
        )
    }
}

@Composable
private fun settingsScreenBody(
    ctx: Context,
    scope: CoroutineScope,
    restartRequested: MutableState<Boolean>,
    isContentDark: Boolean,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The floating restart button is drawn only in the plain layout. In COUI mode the same
        // action is a top-bar icon button in the shell below.
        if (!CouiUiState.enabled.value) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(top = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The button fill depends on the content brightness: a mostly opaque dark grey on
                // dark content, a translucent white on light content. The border is always white,
                // but much fainter on dark content (alpha 0.14 against 0.8).
                val buttonColor = if (isContentDark) {
                    Color(0xFF202021).copy(alpha = 0.8f)
                } else {
                    Color.White.copy(alpha = 0.68f)
                }
                val borderColor = if (isContentDark) Color.White.copy(alpha = 0.14f) else Color.White.copy(alpha = 0.8f)
                Box(
                    modifier = Modifier
                        .background(buttonColor, RoundedCornerShape(14.dp))
                        .border(1.dp, borderColor, RoundedCornerShape(14.dp))
                        .clickable { restartSystemUi(ctx, scope, restartRequested) }
                        .padding(horizontal = 14.dp, vertical = 9.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "↻ 重启状态栏",
                        color = MiuixTheme.colorScheme.onBackground,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }

        // The section list is wrapped once as a lambda so both layout branches render the same
        // content.
        val content = @Composable { settingsContent(ctx = ctx) }

        // In COUI mode the shell supplies the title and the refresh action. Scrolling is left to
        // the shell, because no verticalScroll is added on this branch.
        if (CouiUiState.enabled.value) {
            CouiSettingsShell(
                title = "状态栏歌词",
                actions = {
                    CouiTopBarIconButton(Icons.Default.Refresh, "重启状态栏") {
                        restartSystemUi(ctx, scope, restartRequested)
                    }
                },
            ) {
                content()
            }
        } else {
            // The plain layout makes the whole section list scroll vertically inside the filling
            // Column.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                content()
            }
        }
    }
}

@Composable
private fun settingsContent(ctx: Context) {
    // The top section title is skipped in COUI mode because the shell already shows the same title
    // text.
    if (!CouiUiState.enabled.value) {
        SectionTitle(text = "状态栏歌词")
    }

    SectionCard {
        enableStatusBarLyricSwitch(ctx)
    }

    // Insertion order only applies when the lyric is anchored to the clock
    val anchorOnTimeOrder = remember {
        // Read once from prefs when this is first composed. After that it changes only through the
        // anchor picker's onPicked callback. Anchor value 1 is the second option, which enables
        // the insertion-order picker.
        mutableStateOf(StatusBarPrefs.getInt(ctx, SB_ANCHOR_TARGET, SB_DEF_ANCHOR_TARGET) == 1)
    }

    SectionTitle(text = "布局")
    SectionCard {
        anchorAndLayoutSettings(
            showInsertionOrderPicker = anchorOnTimeOrder,
            ctx = ctx,
        )
    }

    SectionTitle(text = "样式")
    SectionCard {
        appearanceSettings(ctx = ctx)
    }

    SectionTitle(text = "播放进度条")
    SectionCard {
        progressBarSettings(ctx = ctx)
    }

    SectionTitle(text = "显示行为")
    SectionCard {
        contentSettings(ctx = ctx)
    }

    SectionTitle(text = "动画")
    SectionCard {
        animationSettings(ctx = ctx)
    }

    SectionTitle(text = "交互")
    SectionCard {
        gestureSettings(ctx = ctx)
    }

    SectionTitle(text = "图标")
    SectionCard {
        iconSettings(ctx = ctx)
    }
}

@Composable
private fun enableStatusBarLyricSwitch(ctx: Context) {
    // Turning the lyric on writes false to the super-island key in MasterPrefs, and turning it off
    // writes true. That key lives in a different store from every other setting on this screen.
    PrefSwitch(
        ctx = ctx,
        key = "key_hook_enable_status_bar_lyric",
        defaultValue = true,
        title = "启用状态栏歌词",
        subtitle = "在状态栏显示歌词，实时生效",
        // Status bar lyric and super island are mutually exclusive
        onChange = { value -> MasterPrefs.setBoolean(ctx, "key_hook_enable_super_island", !value) },
        spref = StatusBarPrefs,
    )
}

@Composable
private fun anchorAndLayoutSettings(
    showInsertionOrderPicker: MutableState<Boolean>,
    ctx: Context,
) {
    // The subtitle is computed from the selected position by describeAnchorMode rather than given
    // as a fixed string, which is why the subtitle argument is empty.
    PrefSpinner(
        ctx = ctx,
        key = SB_ANCHOR_TARGET,
        defaultValue = SB_DEF_ANCHOR_TARGET,
        options = listOf(
            "状态栏根" to "",
            "时钟" to "",
        ),
        title = "挂靠锚点",
        subtitle = "",
        onPicked = { showInsertionOrderPicker.value = it == 1 },
        spref = StatusBarPrefs,
        subtitleAt = ::describeAnchorMode,
    )

    // When hidden, the stored insertion order is left untouched, so it comes back unchanged if the
    // clock anchor is chosen again.
    if (showInsertionOrderPicker.value) {
        PrefSpinner(
            ctx = ctx,
            key = SB_INSERTION_ORDER,
            defaultValue = SB_DEF_INSERTION,
            options = listOf(
                "时钟之前" to "",
                "时钟之后" to "",
            ),
            title = "插入位置",
            subtitle = "歌词相对时钟的位置",
            spref = StatusBarPrefs,
        )
    }

    NumberInputPreference(
        ctx = ctx,
        key = SB_PORTRAIT_MAX_WIDTH,
        defaultValue = SB_DEF_PORTRAIT_WIDTH,
        range = 0..SB_PORTRAIT_LIMIT,
        unit = "dp",
        title = "竖屏最大宽度",
        spref = StatusBarPrefs,
    )

    NumberInputPreference(
        ctx = ctx,
        key = SB_LANDSCAPE_MAX_WIDTH,
        defaultValue = SB_DEF_LANDSCAPE_WIDTH,
        range = 0..SB_LANDSCAPE_LIMIT,
        unit = "dp",
        title = "横屏最大宽度",
        spref = StatusBarPrefs,
    )

    // Unlike the other inputs, the left padding default is a literal 20 dp here rather than a
    // named constant. It lies within -32..32.
    NumberInputPreference(
        ctx = ctx,
        key = SB_PADDING_LEFT_DP,
        defaultValue = 20,
        range = SB_PADDING_MIN..SB_PADDING_MAX,
        unit = "dp",
        title = "左边距",
        spref = StatusBarPrefs,
    )

    NumberInputPreference(
        ctx = ctx,
        key = SB_PADDING_RIGHT_DP,
        defaultValue = 0,
        range = SB_PADDING_MIN..SB_PADDING_MAX,
        unit = "dp",
        title = "右边距",
        spref = StatusBarPrefs,
    )

    PrefSwitch(
        ctx = ctx,
        key = SB_ADJUST_WIDTH,
        defaultValue = true,
        title = "避让超级岛宽度",
        subtitle = "歌词宽度自动避让超级岛区域",
        spref = StatusBarPrefs,
    )
}

/**
 * Any index other than 0 falls into the else branch, so an out-of-range stored value gets the
 * clock-anchor description.
 */
private fun describeAnchorMode(index: Int): String = when (index) {
    0 -> "叠加在整条状态栏上，不挤系统图标"
    else -> "插在时钟旁，会挤系统图标"
}

@Composable
private fun appearanceSettings(ctx: Context) {
    // The three colour switches keep one another exclusive only on the way on. Enabling rainbow
    // clears cover colour, enabling cover colour clears rainbow, and enabling invert clears both.
    // Turning any of them off writes nothing to the others.
    PrefSwitch(
        ctx = ctx,
        key = SB_RAINBOW,
        defaultValue = SB_DEF_RAINBOW,
        title = "彩虹歌词",
        subtitle = "16 色逐字渐变，优先于取色",
        onChange = { enabled ->
            if (enabled) {
                // This writes straight to the store. The cover-colour switch's on-screen state is
                // only as current as PrefSwitch's own reading of the key.
                StatusBarPrefs.setBoolean(ctx, SB_COVER_COLOR, false)
            }
        },
        spref = StatusBarPrefs,
    )

    PrefSwitch(
        ctx = ctx,
        key = SB_COVER_COLOR,
        defaultValue = SB_DEF_COVER_COLOR,
        title = "封面取色",
        subtitle = "按封面取色，开启时关闭彩虹",
        onChange = { enabled ->
            if (enabled) {
                StatusBarPrefs.setBoolean(ctx, SB_RAINBOW, false)
            }
        },
        spref = StatusBarPrefs,
    )

    PrefSwitch(
        ctx = ctx,
        key = SB_INVERT,
        defaultValue = false,
        title = "黑白背景反色",
        subtitle = "字色跟随背景明暗，优先于其它配色",
        onChange = { enabled ->
            if (enabled) {
                // Both other colour modes are cleared so invert is the only colour source left on
                // after this switch is enabled.
                StatusBarPrefs.setBoolean(ctx, SB_RAINBOW, false)
                StatusBarPrefs.setBoolean(ctx, SB_COVER_COLOR, false)
            }
        },
        spref = StatusBarPrefs,
    )

    // The text size accepts 8..20 sp. The default of 13 sits inside that range.
    NumberInputPreference(
        ctx = ctx,
        key = SB_TEXT_SIZE,
        defaultValue = SB_DEF_TEXT_SIZE,
        range = SB_TEXT_SIZE_MIN.rangeTo(SB_TEXT_SIZE_MAX),
        unit = "sp",
        title = "字体大小",
        spref = StatusBarPrefs,
    )

    // The stored value is the option position, 0 through 7. The default 0 selects the first entry.
    PrefSpinner(
        ctx = ctx,
        key = SB_FONT_FAMILY,
        defaultValue = SB_DEF_FONT_FAMILY,
        options = listOf(
            "系统默认（sans-serif）" to "",
            "中等（sans-serif-medium）" to "",
            "细体（sans-serif-light）" to "",
            "衬线（serif）" to "",
            "等宽（monospace）" to "",
            "窄体（sans-serif-condensed）" to "",
            "黑体（sans-serif-black）" to "",
            "手写体（cursive）" to "",
        ),
        title = "字体",
        subtitle = "默认系统 sans-serif",
        spref = StatusBarPrefs,
    )

    PrefSwitch(
        ctx = ctx,
        key = SB_BOLD,
        defaultValue = SB_DEF_BOLD,
        title = "粗体",
        subtitle = "歌词文字加粗（默认开启）",
        spref = StatusBarPrefs,
    )

    // The default of 5 is the sixth entry, the 700 weight, which matches the subtitle. Positions
    // run from 0 for the lightest to 6 for the heaviest.
    PrefSpinner(
        ctx = ctx,
        key = SB_FONT_WEIGHT,
        defaultValue = SB_DEF_FONT_WEIGHT,
        options = listOf(
            "极细（100）" to "",
            "细体（300）" to "",
            "正常（400）" to "",
            "中等（500）" to "",
            "半粗（600）" to "",
            "粗体（700）" to "",
            "特粗（900）" to "",
        ),
        title = "字重",
        subtitle = "100–900，默认 700",
        spref = StatusBarPrefs,
    )

    // The preset list is remembered so it is built only once per composition instance. Each pair
    // is a signed Int colour and its label. The default of -1 on the colour input below equals the
    // first preset.
    val colorPresets = remember {
        listOf(
            -1 to "纯白",
            -0x14C5 to "明黄",
            -0x6800 to "橙色",
            -0xB350B0 to "绿色",
            -0xDE690D to "蓝色",
            -0x16E19D to "粉色",
            -0x63D850 to "紫色",
            -0x1000000 to "黑色",
        )
    }

    ColorInputPreference(
        ctx = ctx,
        key = SB_TEXT_COLOR,
        defaultValue = -1,
        title = "歌词颜色",
        subtitle = "主色与高亮同色",
        preset = colorPresets,
        spref = StatusBarPrefs,
    )
}

@Composable
private fun progressBarSettings(ctx: Context) {
    PrefSwitch(
        ctx = ctx,
        key = SB_PROGRESS_ENABLED,
        defaultValue = SB_DEF_PROGRESS_ENABLED,
        title = "显示播放进度条",
        subtitle = "歌词旁边一条细线，随播放进度从左往右填充",
        spref = StatusBarPrefs,
    )

    // Thickness accepts 1..8 dp, so a bar can never be set to zero height here. compact is passed
    // to this input and the next one.
    NumberInputPreference(
        ctx = ctx,
        key = SB_PROGRESS_HEIGHT,
        defaultValue = SB_DEF_PROGRESS_HEIGHT,
        range = 1..8,
        unit = "dp",
        title = "进度条粗细",
        spref = StatusBarPrefs,
        compact = true,
    )

    // The offset accepts 0..8 dp and starts at 0.
    NumberInputPreference(
        ctx = ctx,
        key = SB_PROGRESS_OFFSET_Y,
        defaultValue = SB_DEF_PROGRESS_OFFSET_Y,
        range = 0..8,
        unit = "dp",
        title = "离歌词边缘的距离",
        spref = StatusBarPrefs,
        compact = true,
    )

    // The default of 1 selects the second entry.
    PrefSpinner(
        ctx = ctx,
        key = SB_PROGRESS_COLOR_MODE,
        defaultValue = SB_DEF_PROGRESS_COLOR_MODE,
        options = listOf(
            "跟随歌词颜色" to "",
            "彩虹渐变" to "",
        ),
        title = "进度条颜色",
        subtitle = "彩虹流光 / 歌词同色",
        spref = StatusBarPrefs,
    )

    // Position 0, the first entry, is the default.
    PrefSpinner(
        ctx = ctx,
        key = SB_PROGRESS_POSITION,
        defaultValue = SB_DEF_PROGRESS_POSITION,
        options = listOf(
            "歌词下方" to "",
            "歌词上方" to "",
        ),
        title = "进度条位置",
        subtitle = "放在歌词上方或下方",
        spref = StatusBarPrefs,
    )
}

@Composable
private fun contentSettings(ctx: Context) {
    // The default of 2 selects the third and last entry.
    PrefSpinner(
        ctx = ctx,
        key = SB_CONTENT_MODE,
        defaultValue = SB_DEF_CONTENT_MODE,
        options = listOf(
            "无" to "",
            "音乐信息" to "",
            "歌词" to "",
        ),
        title = "显示内容",
        subtitle = "状态栏歌词区域显示的内容",
        spref = StatusBarPrefs,
    )

    // The clock, notification-icon and island pickers each have three options and default to 1,
    // the second entry.
    PrefSpinner(
        ctx = ctx,
        key = SB_CLOCK_HIDE,
        defaultValue = SB_DEF_CLOCK_HIDE,
        options = listOf(
            "从不隐藏" to "",
            "播放时隐藏" to "",
            "岛出现时隐藏" to "",
        ),
        title = "时钟隐藏行为",
        subtitle = "歌词显示时对时钟的处理",
        spref = StatusBarPrefs,
    )

    PrefSpinner(
        ctx = ctx,
        key = SB_NOTIFICATION_HIDE,
        defaultValue = SB_DEF_NOTIFICATION_HIDE,
        options = listOf(
            "从不隐藏" to "",
            "播放时隐藏" to "",
            "播放时右移" to "",
        ),
        title = "通知图标隐藏",
        subtitle = "歌词显示时对左侧通知图标的处理",
        spref = StatusBarPrefs,
    )

    PrefSpinner(
        ctx = ctx,
        key = SB_ISLAND_HIDE,
        defaultValue = SB_DEF_ISLAND_HIDE,
        options = listOf(
            "从不隐藏" to "",
            "播放时隐藏" to "",
            "始终隐藏" to "",
        ),
        title = "超级岛隐藏",
        subtitle = "状态栏歌词显示时对超级岛的处理",
        spref = StatusBarPrefs,
    )

    PrefSwitch(
        ctx = ctx,
        key = SB_HIDE_LOCKSCREEN,
        defaultValue = true,
        title = "锁屏时隐藏",
        subtitle = "锁屏后不显示状态栏歌词",
        spref = StatusBarPrefs,
    )
}

@Composable
private fun animationSettings(ctx: Context) {
    // The spinner shows options by position but stores the id found at the same position in
    // indexToValue. For example, picking the third entry (position 2) stores 4, and the last
    // (position 21) stores 25. Ids 2, 3, 16 and 21 can never be stored from this picker. The list
    // has 22 ids, one per option.
    PrefSpinner(
        ctx = ctx,
        key = SB_LYRIC_EFFECT,
        defaultValue = 0,
        options = listOf(
            "\u9759\u6001" to "\u4e0d\u5e26\u52a8\u753b",
            "\u6ce2\u6d6a\u8d77\u4f0f" to "\u6bcf\u5b57\u6ce2\u6d6a\u4e0a\u4e0b\u79fb\u52a8",
            "\u6253\u5b57\u673a" to "\u9010\u5b57\u51fa\u73b0\u52a0\u95ea\u70c1\u5149\u6807",
            "\u9713\u8679\u706f" to "\u53d1\u5149\u8109\u51b2\u95ea\u70c1",
            "\u6a21\u7cca\u5165\u573a" to "\u4ece\u6a21\u7cca\u5230\u6e05\u6670",
            "\u6e10\u5165\u6de1\u51fa" to "\u900f\u660e\u5ea6\u5faa\u73af\u6de1\u5165\u6de1\u51fa",
            "\u7f29\u653e\u547c\u5438" to "\u6574\u4f53\u7f29\u653e\u547c\u5438",
            "\u5de6\u53f3\u6ed1\u52a8" to "\u5de6\u6ed1\u5165\u505c\u7559\u53f3\u6ed1\u51fa",
            "\u989c\u8272\u6d41\u52a8" to "\u5f69\u8679\u8272\u6e10\u53d8\u6d41\u52a8",
            "\u9010\u5b57\u653e\u5927" to "\u6bcf\u4e2a\u5b57\u4f9d\u6b21\u653e\u5927",
            "\u4e0a\u4e0b\u6d6e\u52a8" to "\u6574\u884c\u4e0a\u4e0b\u6d6e\u52a8",
            "3D\u7ffb\u8f6c" to "Y\u8f74\u65cb\u8f6c\u7ffb\u8f6c",
            "\u805a\u5149\u706f" to "\u805a\u5149\u706f\u79fb\u52a8\u7167\u4eae\u6587\u5b57",
            "\u955c\u50cf\u5012\u5f71" to "\u4e0b\u65b9\u955c\u50cf\u5012\u5f71",
            "\u6fc0\u5149\u626b\u63cf" to "\u6fc0\u5149\u7ebf\u626b\u63cf\u63ed\u793a\u6587\u5b57",
            "\u7c92\u5b50\u805a\u5408" to "\u7c92\u5b50\u805a\u62e2\u518d\u6563\u5f00",
            "\u6545\u969c\u827a\u672f" to "RGB\u8272\u5dee\u9519\u4f4d+\u626b\u63cf\u7ebf",
            "\u624b\u5199\u6548\u679c" to "\u9010\u5b57\u663e\u9732+\u6296\u52a8",
            "\u6ce2\u5f62\u80cc\u666f" to "\u97f3\u9891\u6ce2\u5f62\u7ad6\u6761\u80cc\u666f",
            "\u661f\u661f\u6563\u843d" to "\u5468\u56f4\u661f\u661f\u7c92\u5b50\u95ea\u70c1",
            "\u65cb\u8f6c\u51fa\u73b0" to "\u65cb\u8f6c\u7f29\u653e\u51fa\u73b0\u505c\u7559\u6d88\u5931",
            "\u5370\u5ea6\u8fd0\u955c" to "\u5938\u5f20\u65cb\u8f6c\u7f29\u653e\u9b54\u6027\u6548\u679c",
        ),
        title = "歌词动画效果",
        subtitle = "状态栏歌词的持续动画",
        spref = StatusBarPrefs,
        // Stored effect ids are not contiguous with the option positions
        indexToValue = listOf(0, 1, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17, 18, 19, 20, 22, 23, 24, 25),
    )

    // The built-in entries use ids 0..11, one per option. Entries from position 12 onward come
    // from the shared option list, and they store whatever yoyoSwitchValues holds at the same
    // offset. The default of 1 is the second built-in entry.
    PrefSpinner(
        ctx = ctx,
        key = SB_SWITCH_ANIM,
        defaultValue = SB_DEF_SWITCH_ANIM,
        options = listOf(
            "无动画" to "无过渡",
            "副行放大" to "副行升主行",
            "淡入淡出" to "主淡出·副淡入",
            "上滑" to "主上移·副下入",
            "下滑" to "主下移·副上入",
            "缩放淡入" to "主缩出·副放入",
            "3D 翻转" to "纵轴翻转",
            "左滑" to "主左出·副右入",
            "右滑" to "主右出·副左入",
            "弹性放大" to "副行弹入",
            "竖向翻转" to "横轴翻转",
            "模糊淡入" to "主糊·副渐清",
        ) + yoyoSwitchOptions,
        title = "换句动画",
        subtitle = "状态栏自己的换句过渡",
        spref = StatusBarPrefs,
        indexToValue = (0..11).toList() + yoyoSwitchValues,
    )
}

@Composable
private fun gestureSettings(ctx: Context) {
    // One list of seven actions serves the single-tap, double-tap and long-press pickers, so the
    // same stored number means the same action for each gesture. It is rebuilt on every
    // recomposition because it is not remembered.
    val gestureActionOpts = listOf(
        "无操作" to "",
        "播放/暂停" to "",
        "临时显示时钟" to "",
        "打开音乐App" to "",
        "临时隐藏歌词" to "",
        "小窗打开音乐App" to "",
        "控制面板" to "",
    )

    // Single and double tap default to 0, the first action.
    PrefSpinner(
        ctx = ctx,
        key = SB_SINGLE_TAP,
        defaultValue = 0,
        options = gestureActionOpts,
        title = "单击",
        subtitle = "双击配了动作时单击让位",
        spref = StatusBarPrefs,
    )

    PrefSpinner(
        ctx = ctx,
        key = SB_DOUBLE_TAP,
        defaultValue = 0,
        options = gestureActionOpts,
        title = "双击",
        subtitle = "",
        spref = StatusBarPrefs,
    )

    // The default of 1 selects the second action.
    PrefSpinner(
        ctx = ctx,
        key = SB_LONG_PRESS,
        defaultValue = SB_DEF_LONG_PRESS,
        options = gestureActionOpts,
        title = "长按",
        subtitle = "",
        spref = StatusBarPrefs,
    )

    // Both swipe pickers share these three options. Left defaults to 2, the last entry, and right
    // defaults to 1, the middle entry.
    val swipeOpts = listOf(
        "无操作" to "",
        "上一首" to "",
        "下一首" to "",
    )

    PrefSpinner(
        ctx = ctx,
        key = SB_SWIPE_LEFT,
        defaultValue = SB_DEF_SWIPE_LEFT,
        options = swipeOpts,
        title = "左滑",
        subtitle = "",
        spref = StatusBarPrefs,
    )

    PrefSpinner(
        ctx = ctx,
        key = SB_SWIPE_RIGHT,
        defaultValue = SB_DEF_SWIPE_RIGHT,
        options = swipeOpts,
        title = "右滑",
        subtitle = "",
        spref = StatusBarPrefs,
    )

    PrefSwitch(
        ctx = ctx,
        key = SB_HAPTIC,
        defaultValue = true,
        title = "手势触觉反馈",
        subtitle = "手势操作时震动反馈",
        spref = StatusBarPrefs,
    )

    // Position 0 is the default. The choice is presented as applying only when a gesture is set to
    // the control-panel action.
    PrefSpinner(
        ctx = ctx,
        key = SB_CONTROL_PANEL_STYLE,
        defaultValue = 0,
        options = listOf(
            "经典卡片" to "封面左·按钮下",
            "下拉媒体卡" to "下拉通知栏风格",
            "词岛卡片" to "浅蓝白·蓝播放键",
        ),
        title = "控制面板样式",
        subtitle = "选「控制面板」动作时生效",
        spref = StatusBarPrefs,
    )

    // This key is only written here. The subtitle tells the user to restart the status bar, which
    // is available through the restart button on this screen.
    PrefSwitch(
        ctx = ctx,
        key = SB_ROOT_TOUCH_INTERCEPT,
        defaultValue = true,
        title = "根窗口触摸拦截（ColorOS）",
        subtitle = "ColorOS 吞触摸时开启，需重启状态栏",
        spref = StatusBarPrefs,
    )
}

@Composable
private fun iconSettings(ctx: Context) {
    // Icons are off by default, while the style, order, size and spacing settings below stay
    // editable regardless.
    PrefSwitch(
        ctx = ctx,
        key = SB_ICON_ENABLED,
        defaultValue = false,
        title = "显示图标",
        subtitle = "歌词前显示封面/应用图标",
        spref = StatusBarPrefs,
    )

    // Stored as the option position 0..4, defaulting to the first entry.
    PrefSpinner(
        ctx = ctx,
        key = SB_ICON_STYLE,
        defaultValue = 0,
        options = listOf(
            "专辑封面" to "",
            "圆形封面" to "",
            "旋转封面" to "",
            "应用图标" to "",
            "单色图标" to "",
        ),
        title = "图标样式",
        subtitle = "图标显示样式",
        spref = StatusBarPrefs,
    )

    PrefSpinner(
        ctx = ctx,
        key = SB_ICON_ORDER,
        defaultValue = 0,
        options = listOf(
            "歌词之前" to "",
            "歌词之后" to "",
        ),
        title = "图标位置",
        subtitle = "图标相对歌词的位置",
        spref = StatusBarPrefs,
    )

    // The size accepts 10..24 dp with a default of 16. The spacing below accepts 0..16 dp with a
    // default of 3.
    NumberInputPreference(
        ctx = ctx,
        key = SB_ICON_SIZE_DP,
        defaultValue = SB_DEF_ICON_SIZE,
        range = SB_ICON_MIN_SIZE.rangeTo(SB_ICON_MAX_SIZE),
        unit = "dp",
        title = "图标大小",
        spref = StatusBarPrefs,
    )

    NumberInputPreference(
        ctx = ctx,
        key = SB_ICON_SPACING_DP,
        defaultValue = SB_DEF_ICON_SPACING,
        range = SB_ICON_MIN_SPACING.rangeTo(SB_ICON_MAX_SPACING),
        unit = "dp",
        title = "图标间距",
        spref = StatusBarPrefs,
    )
}

// Shows the no-root dialog when SystemUI cannot be restarted
private fun restartSystemUi(
    ctx: Context,
    scope: CoroutineScope,
    restartRequested: MutableState<Boolean>,
) {
    // Both the plain-layout button and the COUI top-bar action call this function. The callback
    // only raises restartRequested, and restartDialogScreen then shows the dialog because it reads
    // that flag during composition.
    SystemUiRestart.request(ctx, scope, { restartRequested.value = true })
}

/*
 * Compose UI for the app's main screen and its theming. MainNav keeps a string tab, wraps every
 * page in CouiTheme, HostLayer and AxisTheme, and hands pages lambdas that switch tabs. The home
 * path runs through HomeScreen, MainPagerContent and a second HomeScreen, which draws either a
 * skin's own layout or the reorderable classic sections. Skin index, theme mode, section order and
 * quick-card order live in shared preferences, and listeners keep separate states in step with
 * them. CouiTheme must enclose the home, since it sets CouiUiState.enabled and provides the
 * LocalHomeSkin and LocalAppColors that the cards read.
 */
@file:JvmName("MainActivityKt")

package com.vallatia.lyricon.app.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.vallatia.lyricon.app.LyriconApp
import com.vallatia.lyricon.app.compose.effect.AppBackground
import com.vallatia.lyricon.app.coui.CouiSkinPref
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.coui.couiCard
import com.vallatia.lyricon.app.live.MediaSessions
import com.vallatia.lyricon.app.live.NowPlaying
import com.vallatia.lyricon.app.live.NowPlayingReader
import com.vallatia.lyricon.app.store.StoreScreen
import com.vallatia.lyricon.app.util.MasterPrefs
import com.vallatia.lyricon.app.lyricsource.LyricSourceScreen
import com.vallatia.lyricon.app.util.SectionOrder
import com.vallatia.lyricon.app.util.StatusBarPrefs
import com.vallatia.lyricon.app.util.UpdateChecker
import com.vallatia.lyricon.axis.core.LyricPlaceholder
import com.vallatia.lyricon.axis.ui.AxisApp
import com.vallatia.lyricon.axis.ui.AxisTheme
import com.vallatia.lyricon.axis.ui.BoardSwitch
import com.vallatia.lyricon.axis.ui.LiveState
import java.io.File
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.yukonga.miuix.kmp.theme.ColorSchemeMode
import top.yukonga.miuix.kmp.theme.Colors
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.theme.ThemeController
import unnamed.AppColors
import unnamed.HostLayer
import unnamed.LocalAppColors
import unnamed.LocalThemeColors
import unnamed.SubPageContainer
import unnamed.rememberHostLayerState

/**
 * AXIS home: shows the AXIS canvas with the current track. [content] runs on back and is handed to the canvas.
 */
@Composable
private fun AxisHomeScreen(content: () -> Unit) {
    val context = LocalContext.current
    // Media session snapshot merged with a one-shot read: the snapshot wins, the longer duration
    // is kept and the cover tag comes from the read.
    val resolveNowPlaying: () -> NowPlaying? = remember(context) {
        {
            // Each source is read inside runCatching and dropped unless hasTrack is true, so a
            // source that throws and a source with nothing playing are treated alike, as absent.
            val saved = runCatching { MediaSessions.snapshot(context) }.getOrNull()?.takeIf { it.hasTrack }
            val read = runCatching { NowPlayingReader.read(context) }.getOrNull()?.takeIf { it.hasTrack }
            // Example: a snapshot with duration 0 and a read with 215000 ms give 215000. When only
            // one source has a track, that one is used unchanged; when neither has one, the result
            // is null.
            val best = if (saved != null && read != null)
                saved.copy(durationMs = maxOf(saved.durationMs, read.durationMs), coverTag = read.coverTag)
            else saved ?: read
            best
        }
    }
    // Resolved once, when the screen first composes. Title, artist and duration below come from
    // this snapshot and stay fixed for the screen's life, while liveState resolves again on every
    // call.
    val axis = remember { resolveNowPlaying() }
    // 通知使用权授权状态
    var granted by remember { mutableStateOf(MediaSessions.isEnabled(context)) }
    // 已授权就重新绑定媒体会话；没授权就在后台请求授权，仍没有权限时首次给一次提示。
    LaunchedEffect(Unit) {
        // With access already granted, only a rebind is requested. Otherwise requestAccess runs on
        // Dispatchers.IO and its boolean result replaces granted, so the check below sees the
        // outcome of that request.
        if (granted) {
            MediaSessions.requestRebind(context)
        } else {
            granted = withContext(Dispatchers.IO) { MediaSessions.requestAccess(context) }
        }
        if (!granted) {
            // The hint flag lives in its own preferences file (mode 0 is MODE_PRIVATE). It is set
            // before the toast, so the toast appears at most once until the app data is cleared,
            // however often access stays denied.
            val sp = context.getSharedPreferences("axis_media_hint", 0)
            if (!sp.getBoolean("shown", false)) {
                sp.edit().putBoolean("shown", true).apply()
                Toast.makeText(context, "打轴现在从系统媒体库读歌，需要在系统设置里给词岛「通知使用权」", Toast.LENGTH_LONG).show()
            }
        }
    }
    // Composed after MainNav's own back handler, so this one takes the back press while the screen
    // is shown; both lead to the home tab.
    BackHandler(enabled = true) { content() }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // When nothing was playing at first composition, the canvas gets empty strings and a zero
        // duration.
        val title = axis?.title ?: ""
        val artist = axis?.artist ?: ""
        val durationMs = axis?.durationMs ?: 0L
        // Live progress / play state; lyrics count as present when either line is real or the
        // provider is the playing app itself.
        val liveState: () -> LiveState? = remember(resolveNowPlaying) {
            {
                // Runs each time AxisApp invokes it and yields null when no track is found.
                // Example: lyric and next line are both placeholders, but providerPlayerPackage
                // equals packageName, so the lyrics flag is still true; a blank provider package
                // never passes that third test.
                resolveNowPlaying()?.let { p ->
                    LiveState(
                        p.positionMs,
                        p.playing,
                        p.durationMs,
                        !LyricPlaceholder.isPlaceholder(p.lyric) ||
                            !LyricPlaceholder.isPlaceholder(p.next) ||
                            (!p.providerPlayerPackage.isBlank() && p.providerPlayerPackage == p.packageName),
                    )
                }
            }
        }
        // Sends a transport/seek command to the axis side via the system UI process.
        val onCommand: (String, Long) -> Unit = remember(context) {
            { cmd, arg ->
                runCatching {
                    // The broadcast is limited to the system UI package through setPackage and
                    // carries cmd plus a Long arg. Any exception while building or sending it is
                    // swallowed by runCatching, so a failed command has no visible effect.
                    val intent = Intent("io.github.exampledev.chidao.AXIS_MEDIA")
                        .setPackage("com.android.systemui")
                        .putExtra("cmd", cmd)
                        .putExtra("arg", arg)
                    context.sendBroadcast(intent)
                }
            }
        }
        // Best-effort cover file for the current playing session.
        val coverFile: () -> File? = remember(context) {
            {
                // Uses a fresh read rather than the merged snapshot, and returns null when reading
                // or locating the file throws.
                runCatching { NowPlayingReader.coverFile(context, NowPlayingReader.read(context)) }.getOrNull()
            }
        }
        // Arguments are positional. content doubles as the canvas's exit callback, and liveState,
        // onCommand and coverFile are lambdas the canvas calls when it needs them.
        AxisApp(content, title, artist, durationMs, liveState, onCommand, coverFile)
    }
}

/**
 * Outer home wrapper. It owns the selected skin index, the module-active flag and the no-root
 * dialog flag, builds the effective skin, and stacks the page, skin bar, art-theme host and
 * customise button in one Box. Its eight callbacks go positionally to MainPagerContent and on to
 * the inner HomeScreen under other names: onOpenSettings becomes the axis quick card's tap, and
 * onOpenFeedback becomes the preview card's tap.
 */
@Composable
private fun HomeScreen(
    onOpenSettings: () -> Unit,
    onOpenThemes: () -> Unit,
    onOpenPlugins: () -> Unit,
    onOpenLogs: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenHelp: () -> Unit,
    onOpenDonate: () -> Unit,
    onOpenFeedback: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Follows the preference (HomeSkinState's listener), so a skin picked anywhere redraws the home.
    var selectedSkin by HomeSkinState()
    // A skin picked in the skin bar lives only in this state until the screen leaves composition,
    // when it is written back through HomeSkins. The delegated read inside onDispose gets the
    // value current at that moment.
    DisposableEffect(Unit) {
        onDispose { HomeSkins.INSTANCE.write(context, selectedSkin) }
    }
    // ArtThemeLoader.revision 变化时重新读取当前 CSS 主题。
    val currentArtThemeId = remember(selectedSkin, ArtThemeLoader.INSTANCE.revision) {
        ArtThemeStore.INSTANCE.currentId(context)
    }
    val artThemeName = remember(selectedSkin, ArtThemeLoader.INSTANCE.revision) {
        ArtThemeStore.INSTANCE.currentName(context)
    }
    // 主题偏好与当前 CSS 主题一并拼成当前生效的 HomeSkin（layout 为 6 时带上 CSS 主题的名称与 id）。
    val activeSkin = HomeSkins.INSTANCE.of(selectedSkin)?.let { skin ->
        if (skin.layout == 6 && currentArtThemeId != null) {
            // Layout 6 without a current art theme id keeps the skin as it is. With an id, a null
            // theme name falls back to the skin's own name.
            skin.copy(name = artThemeName ?: skin.name, artThemeId = currentArtThemeId)
        } else skin
    }
    // 无 root 提示是否显示。
    var showNoRootDialog by remember { mutableStateOf(false) }
    // 与 LyriconApp.xposedService 联动。
    var xposedActive by remember { mutableStateOf(LyriconApp.getXposedService() != null) }
    val resumeOwner = androidx.compose.ui.platform.LocalLifecycleOwner.current

    // 回到前台或服务连接状态变化时刷新 xposedActive。
    DisposableEffect(resumeOwner) {
        // Checks the service on every resume, because it may have connected or dropped while the
        // activity was in the background.
        val resumeObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                xposedActive = LyriconApp.getXposedService() != null
            }
        }
        resumeOwner.lifecycle.addObserver(resumeObserver)

        // Pushes connection changes into the state while the screen is composed.
        val listener: (Boolean) -> Unit = { active ->
            xposedActive = active
        }
        LyriconApp.addServiceListener(listener)

        // The value returned here is what Compose disposes when the screen leaves or resumeOwner
        // changes; both registrations are handed to it.
        HomeScreenLifecycleDisposable(resumeOwner, resumeObserver, listener)
    }

    // Shown only while showNoRootDialog is true. onRequestRoot below sets it, and the dismiss
    // callback clears it.
    NoRootDialog(showNoRootDialog, context, { showNoRootDialog = false })

    // LocalHomeSkin is provided again here, so HomeTheme and every card below read the merged
    // activeSkin rather than the bare skin provided by CouiTheme.
    CompositionLocalProvider(LocalHomeSkin provides activeSkin) {
        HomeTheme {
            // 主题未指定深浅色时按背景色亮度判断。
            val isDark = activeSkin?.dark
                ?: (LocalHomeColors.current.background.luminance() < 0.5f)

            // 状态栏图标明暗与深浅色相反。
            SideEffect {
                // Runs after every successful composition. The cast means this screen must be
                // hosted with an Activity context; any other context throws ClassCastException.
                val window = (context as Activity).window
                WindowCompat.getInsetsController(window, window.decorView).apply {
                    isAppearanceLightStatusBars = !isDark
                }
            }

            AppBackground(
                darkOverride = isDark
            ) {
                // Children draw in order, so the skin bar, the art-theme host and the customise
                // button sit above the page content.
                Box(Modifier.fillMaxSize()) {
                    MainPagerContent(
                        skin = activeSkin,
                        context = context,
                        xposedActive = xposedActive,
                        onOpenSettings = onOpenSettings,
                        onOpenThemes = onOpenThemes,
                        onOpenPlugins = onOpenPlugins,
                        onOpenLogs = onOpenLogs,
                        onOpenAbout = onOpenAbout,
                        onOpenHelp = onOpenHelp,
                        onOpenDonate = onOpenDonate,
                        onOpenFeedback = onOpenFeedback,
                        onRequestRoot = { showNoRootDialog = true },
                    )
                    BottomNav(
                        skin = activeSkin,
                        homePage = activeSkin?.layout == 6,
                        current = selectedSkin,
                        scope = scope,
                        onSelect = { menu -> selectedSkin = menu.ordinal },
                    )
                    ArtThemeHost(
                        activeSkin = activeSkin,
                        skinIndex = selectedSkin,
                        onSkinIndexChange = { selectedSkin = it },
                        actions = homeArtActions(
                            context, onOpenSettings, onOpenThemes, onOpenPlugins, onOpenLogs,
                            onOpenAbout, onOpenDonate, onOpenFeedback, onOpenHelp,
                        ),
                    )
                    CustomizeFabButton(activeSkin)
                }
            }
        }
    }

}

// ─── 超级岛总开关卡片 ────────────────────────────────────────
// 关闭时：开启状态栏歌词（反向开关），单选模式
// 开启时：直接显示歌词到超级岛（同时关闭状态栏歌词）
@Composable
fun MasterSwitchCard(context: Context) {
    // Read once, when the card first composes, and on when the key is missing. A change made
    // elsewhere shows only when the card is composed anew.
    val enabled = remember { mutableStateOf(
        MasterPrefs.INSTANCE.getBoolean(context, "key_hook_enable_super_island", true)
    )}
    val skin = LocalHomeSkin.current
    // Darkness comes from the provided app background: a luminance of 0.3, for example, selects
    // the dark translucent fallbacks below. Skin colours, when set, take precedence over both
    // fallbacks.
    val isDark = LocalAppColors.current.bg.luminance() < 0.5f
    val bgColor = skin?.cardBg ?: if (isDark) Color(0xFF202024).copy(alpha = 0.45f) else Color.White.copy(alpha = 0.30f)
    val borderColor = skin?.cardBorder ?: if (isDark) Color.White.copy(alpha = 0.12f) else Color.White.copy(alpha = 0.70f)
    // Reading the state here makes the card recompose when CouiTheme changes the style flag.
    val couiEnabled = CouiUiState.enabled.value
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .fillMaxWidth()
            .then(
                if (couiEnabled) {
                    // The style flag swaps the whole decoration. It is either couiCard with a 24
                    // dp radius and 18 dp inner padding, or a plain 16 dp rounded fill and border
                    // with 16 dp padding.
                    Modifier.couiCard(isDark, 24.dp, bgColor, skin?.accent)
                } else {
                    Modifier
                        .background(bgColor, RoundedCornerShape(16.dp))
                        .border(1.dp, borderColor, RoundedCornerShape(16.dp))
                }
            )
            .padding(if (couiEnabled) 18.dp else 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "超级岛歌词",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = skin?.textPrimary ?: LocalAppColors.current.text
                )
                // The status text and the switch read the same MutableState, so a toggle updates
                // both together.
                Text(
                    text = if (MasterSwitchCardEnabled(enabled)) "开启中（歌词显示在超级岛）" else "已关闭（歌词显示在状态栏）",
                    fontSize = 13.sp,
                    color = skin?.textSecondary ?: Color(0xFF888888)
                )
            }
            BoardSwitch(
                checked = MasterSwitchCardEnabled(enabled),
                onCheckedChange = { v -> MasterSwitchCardToggle(context, enabled, v) }
            )
        }
    }
}

/**
 * The card reads and writes its state only through this helper and the two below.
 */
private fun MasterSwitchCardEnabled(enabled: MutableState<Boolean>): Boolean = enabled.value

private fun MasterSwitchCardSetEnabled(enabled: MutableState<Boolean>, value: Boolean) {
    enabled.value = value
}

private fun MasterSwitchCardToggle(
    context: Context,
    enabled: MutableState<Boolean>,
    v: Boolean
) {
    // The UI state flips before either preference write. In each branch, the key being switched on
    // is written before the other key is switched off.
    MasterSwitchCardSetEnabled(enabled, v)
    if (v) {
        // 单选：开超级岛，自动关状态栏
        MasterPrefs.INSTANCE.setBoolean(context, "key_hook_enable_super_island", true)
        StatusBarPrefs.INSTANCE.setBoolean(context, "key_hook_enable_status_bar_lyric", false)
    } else {
        // 开状态栏，自动关超级岛
        StatusBarPrefs.INSTANCE.setBoolean(context, "key_hook_enable_status_bar_lyric", true)
        MasterPrefs.INSTANCE.setBoolean(context, "key_hook_enable_super_island", false)
    }
}

// ─── 统计卡片：左侧圆形图标 + 标题/副标题，可选尾部内容与右上角角标 ──────────────────
// reorderMode: 不为 null 时长按卡片弹出排序菜单
@Composable
private fun StatsCard(
    title: String,
    subtitle: String,
    shortLabel: String,
    color: Color,
    modifier: Modifier,
    icon: (() -> Unit)? = null,
    reorderMode: SectionReorder? = null,
    extra: (@Composable () -> Unit)? = null,
    sourceText: String? = null
) {
    val skin = LocalHomeSkin.current
    val isDark = LocalAppColors.current.bg.luminance() < 0.5f
    val bgColor = skin?.cardBg ?: if (isDark) Color(0xFF202024).copy(alpha = 0.45f) else Color.White.copy(alpha = 0.30f)
    val borderColor = skin?.cardBorder ?: if (isDark) Color.White.copy(alpha = 0.12f) else Color.White.copy(alpha = 0.70f)
    // One interaction source per card, remembered so the ripple keeps its state across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleColor = if (isDark) Color.White.copy(alpha = 0.2f) else Color(0xFF2196F3).copy(alpha = 0.22f)
    var menuExpanded by remember { mutableStateOf(false) }
    // 有皮肤时图标色按标题取
    val chipColor = skin?.chipFor(title) ?: color
    val couiEnabled = CouiUiState.enabled.value
    val cornerRadius = if (couiEnabled) 24.dp else 16.dp
    // The card reacts to touch only when it has a click action or a reorder menu. With neither,
    // combinedClickable is disabled and shows no ripple.
    val clickable = icon != null || reorderMode != null
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (couiEnabled) {
                    Modifier.couiCard(isDark, cornerRadius, bgColor, skin?.accent)
                } else {
                    // Unlike MasterSwitchCard, this branch clips to the rounded shape, so the
                    // ripple stays inside the corners; the couiCard branch uses cornerRadius
                    // instead.
                    Modifier
                        .background(bgColor, RoundedCornerShape(16.dp))
                        .border(1.dp, borderColor, RoundedCornerShape(16.dp))
                        .clip(RoundedCornerShape(16.dp))
                }
            )
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(color = rippleColor),
                enabled = clickable,
                onLongClick = if (reorderMode != null) {
                    // A long press only opens the menu. The lambda is remembered, so the same
                    // instance is passed on every recomposition.
                    remember { { menuExpanded = true } }
                } else {
                    null
                },
                onClick = { icon?.invoke() }
            )
            .padding(if (couiEnabled) 18.dp else 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 40 dp circle, tinted at 18% of chipColor, behind the shortLabel glyph.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(chipColor.copy(alpha = 0.18f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = shortLabel,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = chipColor
                )
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = skin?.textPrimary ?: LocalAppColors.current.text
                )
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 2.dp),
                    fontSize = 13.sp,
                    color = skin?.textSecondary ?: LocalAppColors.current.text.copy(alpha = 0.75f)
                )
            }
            // Optional trailing content sits after an 8 dp gap, to the right of the title column.
            if (extra != null) {
                Spacer(Modifier.width(8.dp))
                extra()
            }
        }
        // 右上角圆形角标
        if (sourceText != null && sourceText.isNotBlank()) {
            // Aligned to the card's top-end corner and drawn over the row. A null or blank
            // sourceText draws nothing; HomeQuickActions uses it for the store update count.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(20.dp)
                    .background(Color(0xFFE07A2F), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = sourceText,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White
                )
            }
        }
        // The menu is composed only for reorderable cards, and menuExpanded, set by the long
        // press, opens it.
        if (reorderMode != null) {
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false }
            ) {
                SectionReorderMenuItems(reorderMode, onDismiss = { menuExpanded = false })
            }
        }
    }
}

/**
 * Quick-entry cards in a two-column grid, reordered by long-press dragging. The order is loaded
 * once and repaired against allKeys, then saved when a drag ends or is cancelled. Each card's tap
 * runs its own callback, and the store card also shows an update count refreshed on resume.
 */
@Composable
private fun HomeQuickActions(
    context: Context,
    axisIcon: () -> Unit,
    superIcon: () -> Unit,
    statusIcon: () -> Unit,
    sourceIcon: () -> Unit,
    storeIcon: () -> Unit,
    extraIcon: () -> Unit,
    moreIcon: () -> Unit,
) {
    val allKeys = listOf("axis", "super", "status", "source", "store", "more")
    val quickOrder = remember {
        // Keep saved keys that are still known, then put missing ones back at their default position.
        val saved = SectionOrder.INSTANCE.read(context, "pref_home_quick_order", allKeys)
            .filter { it in allKeys }.toMutableList()
        // Walking allKeys in order puts each missing key at its default index, or at the end while
        // the list is still shorter. Example: saved [store, axis] becomes [store, super, status,
        // source, axis, more].
        var idx = 0
        while (idx < allKeys.size) {
            val key = allKeys[idx]
            if (!saved.contains(key)) {
                val insertAt = if (idx <= saved.size) idx else saved.size
                saved.add(insertAt, key)
            }
            idx += 1
        }
        mutableStateOf(saved)
    }
    // Update count for the store badge; 0 hides the badge.
    val storeCount = remember { mutableStateOf(0) }
    // Latest root-space bounds of each card, by key, used to find the card under a drag.
    val itemBounds = remember { mutableStateMapOf<String, Rect>() }
    // Key of the card being dragged, or null when no drag is in progress.
    val sourceSubtitle = remember { mutableStateOf<String?>(null) }
    // Pointer position where the current drag started.
    val subKeyOrder = remember { mutableStateOf(Offset.Zero) }
    // Drag distance accumulated relative to the dragged card's current slot.
    val subKeyOrder2 = remember { mutableStateOf(Offset.Zero) }
    // Translation applied to the dragged card; it is set equal to subKeyOrder2 after every update.
    val subKeyOrderWidth = remember { mutableStateOf(Offset.Zero) }

    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    DisposableEffect(lifecycleOwner) {
        // The refresh runs on every ON_RESUME in the screen's coroutine scope. This includes the
        // first one, delivered as soon as the observer is added to an already resumed lifecycle.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                scope.launch {
                    homeQuickRefreshStoreUpdates(context, storeCount)
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Returned as the effect's disposal, with the owner and the observer passed in.
        HomeQuickLifecycleDisposable(lifecycleOwner, observer)
    }

    Column {
        val chunkSize = 2
        // chunked(2) splits six keys into three rows of two, and only the last row gets the larger
        // 16 dp bottom gap. An odd count would leave one half-width card in the last row.
        val rows = quickOrder.value.chunked(chunkSize)
        rows.forEachIndexed { rowIndex, rowKeys ->
            Row(
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = if (rowIndex == rows.size - 1) 16.dp else 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                for (key in rowKeys) {
                    Box(
                        modifier = Modifier
                            .weight(1.0f)
                            .onGloballyPositioned { itemBounds[key] = it.boundsInRoot() }
                            .graphicsLayer {
                                // The dragged card follows the finger and is slightly enlarged.
                                if (sourceSubtitle.value == key) {
                                    translationX = subKeyOrderWidth.value.x
                                    translationY = subKeyOrderWidth.value.y
                                    scaleX = 1.04f
                                    scaleY = 1.04f
                                }
                            }
                            .zIndex(if (sourceSubtitle.value == key) 2.0f else 0.0f)
                            .pointerInput(key) {
                                // Dragging starts only after a long press, so plain taps still
                                // reach the card's click handler.
                                detectDragGesturesAfterLongPress(
                                    onDragStart = { start ->
                                        sourceSubtitle.value = key
                                        subKeyOrder.value = start
                                        subKeyOrder2.value = Offset.Zero
                                        subKeyOrderWidth.value = Offset.Zero
                                    },
                                    onDrag = { change, dragAmount ->
                                        change.consume()
                                        subKeyOrder2.value += dragAmount
                                        subKeyOrderWidth.value = subKeyOrder2.value
                                        val ownBounds = itemBounds[key]
                                        if (ownBounds != null) {
                                            // Swap with the card under the dragged card's centre.
                                            val center = ownBounds.center + subKeyOrderWidth.value
                                            // Picks the first other card whose recorded slot
                                            // contains the dragged card's centre.
                                            val target = itemBounds.entries.firstOrNull {
                                                it.key != key && it.value.contains(center)
                                            }
                                            if (target != null) {
                                                val order = quickOrder.value.toMutableList()
                                                val from = order.indexOf(key)
                                                val to = order.indexOf(target.key)
                                                // Exchanging the two positions keeps every key in
                                                // the list exactly once.
                                                if (from >= 0 && to >= 0) {
                                                    order[from] = target.key
                                                    order[to] = key
                                                    quickOrder.value = order
                                                    // Re-bases the offset on the new slot so the card
                                                    // does not jump. Example: dragged 200 px right from
                                                    // x=0 onto a card at x=180, the offset becomes 200 −
                                                    // 180 = 20 px from the new slot.
                                                    subKeyOrder2.value -= target.value.topLeft - ownBounds.topLeft
                                                    subKeyOrderWidth.value = subKeyOrder2.value
                                                }
                                            }
                                        }
                                    },
                                    onDragEnd = {
                                        sourceSubtitle.value = null
                                        subKeyOrder2.value = Offset.Zero
                                        subKeyOrderWidth.value = Offset.Zero
                                        // The order is kept (endDrag(context, …) in the compiled form).
                                        SectionOrder.INSTANCE.write(context, "pref_home_quick_order", quickOrder.value)
                                    },
                                    onDragCancel = {
                                        sourceSubtitle.value = null
                                        subKeyOrder2.value = Offset.Zero
                                        subKeyOrderWidth.value = Offset.Zero
                                        SectionOrder.INSTANCE.write(context, "pref_home_quick_order", quickOrder.value)
                                    },
                                )
                            }
                    ) {
                        // Title and subtitle for each key. An unknown key gets empty strings and,
                        // having no branch below, leaves an empty cell.
                        val label = when (key) {
                            "source" -> "歌词源" to "进入设置"
                            "status" -> "状态栏歌词" to "进入设置"
                            "axis" -> "歌词打轴" to "没歌词自己敲时间"
                            "more" -> "更多设置" to "背景/主题/备份"
                            "store" -> "歌词源商店" to "装源 / 更新源"
                            "super" -> "超级岛设置" to "进入设置"
                            else -> "" to ""
                        }
                        // Each branch passes its own callback as icon, so tapping a card runs the
                        // navigation bound to that key.
                        when (key) {
                            "source" -> {
                                StatsCard(
                                    title = label.first,
                                    subtitle = label.second,
                                    shortLabel = "词",
                                    color = Color(0xFF7C4DFF),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = sourceIcon,
                                )
                            }

                            "status" -> {
                                StatsCard(
                                    title = label.first,
                                    subtitle = label.second,
                                    shortLabel = "栏",
                                    color = Color(0xFF3F51B5),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = statusIcon,
                                )
                            }

                            "axis" -> {
                                StatsCard(
                                    title = label.first,
                                    subtitle = label.second,
                                    shortLabel = "轴",
                                    color = Color(0xFF00A0A0),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = axisIcon,
                                )
                            }

                            "more" -> {
                                StatsCard(
                                    title = label.first,
                                    subtitle = label.second,
                                    shortLabel = "更",
                                    color = Color(0xFF607D8B),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = moreIcon,
                                )
                            }

                            "store" -> {
                                // The store subtitle is fixed here and not taken from label.
                                val sub = "装源 / 更新源"
                                // The badge shows the update count only when it is positive: 3
                                // shows a badge reading 3, and 0 shows none.
                                StatsCard(
                                    title = label.first,
                                    subtitle = sub,
                                    shortLabel = "店",
                                    color = Color(0xFF2E9E5B),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = storeIcon,
                                    sourceText = if (storeCount.value > 0) storeCount.value.toString() else null,
                                )
                            }

                            "super" -> {
                                StatsCard(
                                    title = label.first,
                                    subtitle = label.second,
                                    shortLabel = "岛",
                                    color = Color(0xFF2196F3),
                                    modifier = Modifier.fillMaxWidth(1.0f),
                                    icon = superIcon,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Home screen: a skin with its own layout takes over the whole screen; otherwise a top bar
// (update hint + status bar restart) and the reorderable section list are drawn.
@Composable
private fun HomeScreen(
    context: Context,
    scope: CoroutineScope,
    skin: HomeSkin?,
    skinIndexState: MutableState<Int>,
    moduleActiveState: State<Boolean>,
    restartingState: MutableState<Boolean>,
    onOpenStyle: () -> Unit,
    onOpenApps: () -> Unit,
    onOpenLyric: () -> Unit,
    onOpenIsland: () -> Unit,
    onOpenBackup: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenLog: () -> Unit,
    onOpenPreview: () -> Unit,
) {
    // Any skin with a non-zero layout hands the whole screen to ThemedHome, which gets current
    // values rather than the states. No skin, or layout 0, draws the classic top bar and sections
    // below.
    if (skin != null && skin.layout != 0) {
        ThemedHome(
            skin,
            skinIndexState.value,
            moduleActiveState.value,
            onOpenStyle,
            onOpenApps,
            onOpenLyric,
            onOpenIsland,
            onOpenBackup,
            onOpenAbout,
            onOpenLog,
            onOpenPreview,
        )
    } else {
        Column(Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(top = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This branch reads MaterialTheme's scheme, which CouiTheme picks from the miuix
                // background luminance.
                val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
                val cardBg = skin?.cardBg
                    ?: if (isDark) Color(0xFF202024).copy(alpha = 0.8f) else Color.White.copy(alpha = 0.68f)
                val cardBorder = skin?.cardBorder
                    ?: if (isDark) Color.White.copy(alpha = 0.14f) else Color.White.copy(alpha = 0.8f)
                // Reading the checker's state value here recomposes the bar when an update result
                // arrives; null means no badge.
                val update = UpdateChecker.getResult().value
                if (update != null) {
                    val accent = skin?.accent ?: Color(0xFF4F7CFF)
                    // Tapping the badge calls onOpenAbout, which traces back to MainNav's
                    // about-tab callback.
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .background(accent.copy(alpha = 0.18f), RoundedCornerShape(14.dp))
                            .border(1.dp, accent.copy(alpha = 0.45f), RoundedCornerShape(14.dp))
                            .clickable { onOpenAbout() }
                            .padding(horizontal = 14.dp, vertical = 9.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "有新版本 " + update.versionName,
                            color = accent,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                // The restart outcome comes back only through restartingState, which
                // MainPagerContent turns into the no-root dialog.
                Box(
                    modifier = Modifier
                        .background(cardBg, RoundedCornerShape(14.dp))
                        .border(1.dp, cardBorder, RoundedCornerShape(14.dp))
                        .clickable { requestSystemUiRestart(context, scope, restartingState) }
                        .padding(horizontal = 14.dp, vertical = 9.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "↻ 重启状态栏",
                        color = skin?.textPrimary ?: MaterialTheme.colorScheme.onSurface,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // 首页各区块的显示顺序
                val orderKey = "pref_home_section_order"
                // Passed to SectionOrder.read as the default. A stored key that matches no branch
                // below draws nothing.
                val defaultOrder = listOf("status", "master", "quick", "preview", "skin", "sysinfo")
                // Loaded once. Later changes go through move, which persists the new list and then
                // updates this state.
                val order = androidx.compose.runtime.remember {
                    androidx.compose.runtime.mutableStateOf(
                        com.vallatia.lyricon.app.util.SectionOrder.INSTANCE.read(context, orderKey, defaultOrder)
                    )
                }
                // Moves a section from one index to another and persists the new order.
                val move: (Int, Int) -> Unit = { from, to ->
                    val cur = com.vallatia.lyricon.app.util.SectionOrder.INSTANCE.move(order.value, from, to)
                    com.vallatia.lyricon.app.util.SectionOrder.INSTANCE.write(context, orderKey, cur)
                    order.value = cur
                }
                val orderList = order.value
                orderList.forEachIndexed { i, sectionKey ->
                    val canUp = i > 0
                    // With six sections, index 0 gets null up and top actions and index 5 null
                    // down and bottom actions. Move-to-bottom targets size − 1, here 5.
                    val canDown = i < order.value.size - 1
                    // Each lambda captures its index i from this pass; after a move, the list
                    // recomposes with fresh indices.
                    val reorder = SectionReorder(
                        canReorder = true,
                        onMoveUp = if (canUp) ({ move(i, i - 1) }) else null,
                        onMoveDown = if (canDown) ({ move(i, i + 1) }) else null,
                        onMoveTop = if (canUp) ({ move(i, 0) }) else null,
                        onMoveBottom = if (canDown) ({ move(i, order.value.size - 1) }) else null,
                    )
                    when (sectionKey) {
                        "status" -> {
                            SectionTitle(
                                "模块状态",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .padding(bottom = 12.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Health is read on each recomposition from the current
                                // module-active value, and each of the three states maps to one
                                // glyph and one tint.
                                val info = com.vallatia.lyricon.app.live.ModuleHealth.read(context, moduleActiveState.value)
                                val statusIcon = when (info.state) {
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.ACTIVE -> "✓"
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.NEED_RESTART -> "↻"
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.INACTIVE -> "!"
                                }
                                val statusTint = when (info.state) {
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.ACTIVE -> Color(0xFF4CAF50)
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.NEED_RESTART -> Color(0xFFE0A030)
                                    com.vallatia.lyricon.app.live.ModuleHealth.State.INACTIVE -> Color(0xFFE25B5B)
                                }
                                StatsCard("模块状态", info.shortTitle, statusIcon, statusTint, Modifier.weight(1f))
                                // The vendor name and version come from the system-property
                                // helpers at the end of this file.
                                StatsCard(getOsName(), getOsVersionName(), "系", Color(0xFF2196F3), Modifier.weight(1f))
                            }
                        }

                        "master" -> {
                            SectionTitle(
                                "总开关",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            MasterSwitchCard(context)
                        }

                        "quick" -> {
                            SectionTitle(
                                "快捷入口",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            // Callbacks are positional and land on axisIcon, superIcon,
                            // statusIcon, sourceIcon, storeIcon, extraIcon and moreIcon, in that
                            // order.
                            HomeQuickActions(
                                context,
                                onOpenStyle,
                                onOpenApps,
                                onOpenLyric,
                                onOpenIsland,
                                onOpenBackup,
                                onOpenAbout,
                                onOpenLog,
                            )
                        }

                        "preview" -> {
                            SectionTitle(
                                "实时预览",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            // The preview card's tap goes to onOpenPreview, which MainNav wires to
                            // the listening-records page.
                            IslandPreviewCard(skin, onOpenPreview)
                        }

                        "skin" -> {
                            SectionTitle(
                                "首页主题",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            // A pick writes the preference and updates skinIndexState together.
                            HomeSkinPicker(skinIndexState.value) {
                                selectHomeSkin(context, skinIndexState, it)
                            }
                        }

                        "sysinfo" -> {
                            SectionTitle(
                                "系统信息",
                                canReorder = reorder.canReorder,
                                onMoveUp = reorder.onMoveUp,
                                onMoveDown = reorder.onMoveDown,
                                onMoveTop = reorder.onMoveTop,
                                onMoveBottom = reorder.onMoveBottom,
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .padding(bottom = 12.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                StatsCard("应用版本", com.vallatia.lyricon.app.BuildConfig.VERSION_NAME, "版", Color(0xFF7C4DFF), Modifier.weight(1f))
                                StatsCard("Android", "Android ${Build.VERSION.RELEASE}", "安", Color(0xFF3F51B5), Modifier.weight(1f))
                            }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .padding(bottom = 16.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                StatsCard("系统版本", getSystemBuildVersion(), "统", Color(0xFF009688), Modifier.weight(1f))
                                // The first non-blank of four market-name properties is used, and
                                // the model name stands in when all are blank. Blank parts are
                                // dropped before joining, so an empty manufacturer leaves no
                                // leading space.
                                val marketName = listOf(
                                    "ro.product.marketname",
                                    "ro.config.market_name",
                                    "ro.product.vendor.marketname",
                                    "ro.product.name"
                                ).map { getSystemProperty(it) }.firstOrNull { !it.isBlank() }
                                val nameParts = if (marketName != null) {
                                    listOf(Build.MANUFACTURER, marketName)
                                } else {
                                    listOf(Build.MANUFACTURER, Build.MODEL)
                                }
                                val displayName = nameParts.filter { !it.isBlank() }.joinToString(" ")
                                StatsCard("设备型号", displayName, "机", Color(0xFF607D8B), Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Horizontal row of skin chips: art themes first, then the built-in skins, then the classic
 * layout. The selected one is lit with its accent colour. Art-theme chips change the current
 * theme, and the other chips report their skin id through onPick.
 */
@Composable
fun HomeSkinPicker(selected: Int, onPick: (Int) -> Unit) {
    val skin = LocalHomeSkin.current
    val context = LocalContext.current
    // 主题列表随 ArtThemeLoader.revision 变化（导入/新增）跟随刷新
    val revision = ArtThemeLoader.INSTANCE.revision
    // The list is read again when the selected skin or the loader revision changes.
    val themes = remember(selected, revision) { ArtThemeStore.INSTANCE.list(context) }
    val currentTheme = remember(selected, ArtThemeLoader.INSTANCE.revision) { ArtThemeStore.INSTANCE.currentId(context) }
    // 主题排在最前（置顶），其后为内置皮肤 + 经典区块
    val items = buildList<Triple<Int, String, String?>> {
        // Every art theme shares the artDark skin id and is told apart by its theme id; the
        // classic entry is id 0 and comes last.
        themes.forEach { add(Triple(HomeSkins.INSTANCE.artDark.id, it.name, it.id)) }
        add(Triple(HomeSkins.INSTANCE.board.id, HomeSkins.INSTANCE.board.name, null as String?))
        add(Triple(HomeSkins.INSTANCE.vinyl.id, HomeSkins.INSTANCE.vinyl.name, null as String?))
        add(Triple(HomeSkins.INSTANCE.mist.id, HomeSkins.INSTANCE.mist.name, null as String?))
        add(Triple(HomeSkins.INSTANCE.cyber.id, HomeSkins.INSTANCE.cyber.name, null as String?))
        add(Triple(HomeSkins.INSTANCE.lyric.id, HomeSkins.INSTANCE.lyric.name, null as String?))
        add(Triple(0, "经典区块", null as String?))
    }
    val cardBg = skin?.cardBg
        ?: if (MaterialTheme.colorScheme.background.luminance() < 0.5f) Color(0xFF202024).copy(alpha = 0.45f)
        else Color.White.copy(alpha = 0.3f)
    val coui = CouiUiState.enabled.value
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    // With the style flag on, fixed translucent card and text colours replace the skin's.
    val cardColor = if (coui) {
        if (isDark) Color(0xCC262626) else Color(0xA8FFFFFF)
    } else {
        cardBg
    }
    val textColor = if (coui) {
        if (isDark) Color(0xFFEAF0F8) else Color(0xFF14161C)
    } else {
        skin?.textPrimary ?: MaterialTheme.colorScheme.onSurface
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp)
    ) {
        items.forEach { (id, name, themeId) ->
            val accent = HomeSkins.INSTANCE.of(id)?.accent
                ?: if (MaterialTheme.colorScheme.background.luminance() < 0.5f) Color(0xFF8FB2FF) else Color(0xFF4F7CFF)
            // A built-in chip is lit when its id is selected. An art-theme chip also needs its
            // theme id to match the current one, so only one of several themes lights up.
            val isOn = id == selected && (themeId == null || themeId == currentTheme)
            val radius = if (coui) 20.dp else 14.dp
            val card = if (coui) {
                Modifier.couiCard(isDark, radius, cardColor, accent).then(
                    if (isOn) Modifier.background(accent.copy(alpha = 0.18f), RoundedCornerShape(radius)) else Modifier
                )
            } else {
                Modifier.clip(RoundedCornerShape(radius))
                    .background(if (isOn) accent.copy(alpha = 0.22f) else cardColor, RoundedCornerShape(radius))
                    .border(1.dp, if (isOn) accent else accent.copy(alpha = 0.28f), RoundedCornerShape(radius))
            }
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.width(78.dp).then(card).clickable {
                    // An art-theme chip only changes the current theme and does not call onPick,
                    // so the skin id stays as it was. Every other chip hands its id to onPick.
                    if (themeId != null) ArtThemeStore.INSTANCE.setCurrent(context, themeId) else onPick(id)
                }.padding(vertical = 10.dp)
            ) {
                Box(Modifier.size(10.dp).background(accent, CircleShape))
                Spacer(Modifier.height(6.dp))
                Text(
                    name,
                    color = textColor,
                    fontSize = 11.sp,
                    fontWeight = if (isOn) FontWeight.SemiBold else FontWeight.Medium
                )
            }
        }
    }
}

// 移动首页分区并写回偏好
private fun moveHomeSection(context: Context, order: MutableState<List<String>>, from: Int, to: Int) {
    // Example: moving [a, b, c] from 0 to 2 removes a, leaving [b, c], then inserts at 2 to give
    // [b, c, a]. A target past the end is clamped to the list size; a from index out of range
    // throws from removeAt.
    val list = order.value.toMutableList()
    val item = list.removeAt(from)
    list.add(to.coerceIn(0, list.size), item)
    order.value = list
    // The state is updated before the preference is written.
    SectionOrder.INSTANCE.write(context, "pref_home_section_order", list)
}

// 分区上移 / 下移 / 置顶 / 置底
private fun moveSectionUp(move: (Int, Int) -> Unit, index: Int) = move(index, index - 1)

/**
 * Moving down from the last index passes size, which moveHomeSection clamps to the end; moving up
 * from 0 passes -1, which is clamped to 0.
 */
private fun moveSectionDown(move: (Int, Int) -> Unit, index: Int) = move(index, index + 1)

private fun moveSectionToTop(move: (Int, Int) -> Unit, index: Int) = move(index, 0)

/**
 * The bottom index comes from the list size at call time, e.g. 5 for six sections.
 */
private fun moveSectionToBottom(move: (Int, Int) -> Unit, index: Int, order: MutableState<List<String>>) =
    move(index, order.value.size - 1)

// 请求重启 SystemUI，完成后置位标记
private fun requestSystemUiRestart(context: Context, scope: CoroutineScope, restarted: MutableState<Boolean>) {
    // The callback only sets the flag to true. In this file the flag passed in is
    // MainPagerContent's no-root state.
    SystemUiRestart.request(context, scope, { restarted.value = true })
}

// 选择首页皮肤并保存
private fun selectHomeSkin(context: Context, skinId: MutableState<Int>, id: Int) {
    // The preference is written before the state changes.
    HomeSkins.INSTANCE.write(context, id)
    skinId.value = id
}

// 首页皮肤偏好变化时同步当前皮肤
@Composable
fun HomeSkinState(): MutableState<Int> {
    val context = LocalContext.current
    // Each call creates its own state, seeded from HomeSkins.read. Separate callers hold separate
    // copies, kept in step only through this preference listener.
    val skin = remember { mutableStateOf(HomeSkins.INSTANCE.read(context)) }
    DisposableEffect(Unit) {
        // Listens on the same preferences file that getSp opens; only the home-skin key triggers a
        // re-read.
        val prefs = context.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "pref_home_skin") skin.value = HomeSkins.INSTANCE.read(context)
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Returned as the effect's disposal, with prefs and the listener passed in.
        HomeScreenPrefsDisposable(prefs, listener)
    }
    return skin
}

/**
 * 首页灵动岛预览卡片：实时读取正在播放，并以皮肤色渲染胶囊与听歌记录入口。
 */
@Composable
private fun IslandPreviewCard(skin: HomeSkin?, onClick: () -> Unit) {
    val context = LocalContext.current
    // Seeded with a synchronous read, so the first frame already shows the current track.
    var now by remember { mutableStateOf(NowPlayingReader.read(context)) }

    // 每 500ms 重新读取一次 now-playing，让「现在播放」跟上播放器进展/切歌
    LaunchedEffect(Unit) {
        // The loop runs until the card leaves composition; LaunchedEffect then cancels it at the
        // delay.
        while (true) {
            now = NowPlayingReader.read(context)
            delay(500)
        }
    }

    // Darkness comes from the skin when it states it, otherwise from a MaterialTheme background
    // luminance below 0.5.
    val dark = skin?.dark ?: (MaterialTheme.colorScheme.background.luminance() < 0.5f)
    val cardBg = skin?.cardBg
        ?: if (dark) Color(0xFF202024).copy(alpha = 0.45f)
        else Color.White.copy(alpha = 0.30f)
    val cardBorder = skin?.cardBorder
        ?: if (dark) Color.White.copy(alpha = 0.12f)
        else Color.White.copy(alpha = 0.7f)
    val accent = skin?.accent ?: Color(0xFF2196F3)
    val islandBg = skin?.islandBg
        ?: if (dark) Color(0xFF101012).copy(alpha = 0.92f)
        else Color.White.copy(alpha = 0.88f)
    val islandLyric = skin?.islandLyric ?: if (dark) Color(0xFFE8E4DC) else Color(0xFF2C3A46)
    val secondary = skin?.textSecondary ?: if (dark) Color(0xFFA9A49B) else Color(0xFF7C8187)

    // 频谱竖条的律动幅度：播放时跳动，暂停时静止
    val spec = rememberInfiniteTransition()
    // Pulse swings from 0.25 to 1.0 over 900 ms and back, indefinitely. It keeps running while
    // playback is paused; only the bar height ignores it then.
    val pulse by spec.animateFloat(0.25f, 1.0f, infiniteRepeatable(tween(900, easing = FastOutSlowInEasing), RepeatMode.Reverse))

    val coui = CouiUiState.enabled.value

    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .fillMaxWidth()
            .then(
                if (coui) Modifier.couiCard(dark, 24.dp, cardBg, accent)
                else Modifier
                    .background(cardBg, RoundedCornerShape(16.dp))
                    .border(1.dp, cardBorder, RoundedCornerShape(16.dp))
            )
            .clickable(onClick = onClick)
            .padding(if (coui) 18.dp else 16.dp)
    ) {
        Column {
            // 胶囊：封面 + 主/副行 + 频谱
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(26.dp))
                    .background(islandBg, RoundedCornerShape(26.dp))
                    .border(
                        1.dp,
                        if (skin == null) Color.White.copy(alpha = 0.55f) else accent.copy(alpha = 0.65f),
                        RoundedCornerShape(26.dp)
                    )
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An empty label and 0.sp are passed, so without cover art only the tinted tile
                // shows.
                CoverTile(now, 40.dp, RoundedCornerShape(12.dp), "", 0.sp, skin)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        NowPlayingReader.mainLine(now),
                        color = islandLyric,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        NowPlayingReader.subLine(now),
                        modifier = Modifier.padding(top = 2.dp),
                        color = secondary,
                        fontSize = 11.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Row(verticalAlignment = Alignment.Bottom) {
                    for (i in 0 until 6) {
                        // Fixed per-bar factors give the six bars different heights from one
                        // shared pulse.
                        val factor = when (i) {
                            0 -> 0.6f
                            1 -> 1.0f
                            2 -> 0.75f
                            3 -> 0.9f
                            4 -> 0.55f
                            else -> 0.8f
                        }
                        // Example: bar 1 (factor 1.0) at pulse 1.0 is 1.0 × 16 × 1.0 + 8 = 24 dp,
                        // and at pulse 0.25 it is 12 dp. When not playing, every bar is 8 dp.
                        val barHeight = if (now.playing) factor * 16f * pulse + 8f else 8f
                        Box(
                            Modifier
                                .padding(start = 3.dp)
                                .width(3.dp)
                                .height(barHeight.dp)
                                .background(
                                    accent.copy(alpha = if (now.playing) 1.0f else 0.45f),
                                    RoundedCornerShape(2.dp)
                                )
                        )
                    }
                }
            }

            // 播放状态 + 听歌记录入口
            val isPlaying = now.playing
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Three cases: a playing track, a paused track, or no track at all.
                Text(
                    if (now.hasTrack && isPlaying) "${now.title} · 正在播放" else if (now.hasTrack) "${now.title} · 已暂停" else "未在播放 —— 打开音乐 App 即可实时显示",
                    modifier = Modifier.weight(1f),
                    color = secondary,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Plain text; the whole card is the click target.
                Text("听歌记录 ›", color = accent, fontSize = 11.sp)
            }
        }
    }
}

/**
 * Top-level navigation. A saved string tab selects the page; theme mode and home skin come from
 * preferences and follow later edits; every page is wrapped in CouiTheme, HostLayer and AxisTheme.
 * Pages call back through lambdas that set tab, and back from any page other than home returns to
 * home.
 */
@Composable
fun MainNav() {
    // rememberSaveable keeps the tab across configuration changes and saved-state restores. Any
    // value not matched below falls through to the home page.
    var tab by rememberSaveable { mutableStateOf("home") }
    BackHandler(enabled = tab != "home") { tab = "home" }

    val context = LocalContext.current
    // The same preferences file that HomeSkinState listens on.
    val prefs = remember(context) { getSp(context) }
    var themeMode by remember { mutableStateOf(prefs.getInt("pref_advanced_theme_mode", 0)) }
    // Defaults are theme mode 0 and home skin 5 when nothing is stored.
    var homeSkin by remember { mutableStateOf(prefs.getInt("pref_home_skin", 5)) }

    // Keep theme mode and home skin in sync with later preference edits
    DisposableEffect(prefs) {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "pref_advanced_theme_mode" -> themeMode = prefs.getInt("pref_advanced_theme_mode", 0)
                "pref_home_skin" -> homeSkin = prefs.getInt("pref_home_skin", 5)
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Returned as the disposal for the listener. The effect is keyed on prefs, so a new prefs
        // instance registers again.
        MainNavPrefsDisposable(prefs, listener)
    }

    val layerState = rememberHostLayerState()
    CouiTheme(themeMode = themeMode, homeSkin = homeSkin) {
        HostLayer(layerState, null) {
            // Under COUI a dark system theme wins; otherwise darkness follows the background color
            val systemDark = if (CouiUiState.enabled.value) isSystemInDarkTheme() else false
            val dark = systemDark || LocalThemeColors.current.background.luminance() < 0.5f
            AxisTheme(dark) {
                // Page callbacks form small loops. Lyric source and store link to each other;
                // about opens sponsors, which returns to about; advanced can jump to about;
                // records can jump to advanced.
                val page: @Composable () -> Unit = {
                    when (tab) {
                        "axis" -> AxisHomeScreen { tab = "home" }
                        "superIsland" -> SettingsScreen()
                        "statusBarLyric" -> StatusBarLyricSettingsScreen()
                        "lyricSource" -> LyricSourceScreen({ tab = "home" }, { tab = "store" })
                        "store" -> StoreScreen({ tab = "home" }, { tab = "lyricSource" })
                        // About and Advanced are built on the settings area's pref rows (PrefRows.kt).
                        "about" -> AboutScreen({ tab = "home" }, { tab = "sponsors" })
                        "sponsors" -> SponsorListScreen { tab = "about" }
                        "advanced" -> AdvancedSettingsScreen({ tab = "home" }, { tab = "about" })
                        "records" -> ListenRecordsScreen({ tab = "home" }, { tab = "advanced" })
                        else -> HomeScreen(
                            { tab = "axis" },
                            { tab = "superIsland" },
                            { tab = "statusBarLyric" },
                            { tab = "lyricSource" },
                            { tab = "store" },
                            { tab = "about" },
                            { tab = "advanced" },
                            { tab = "records" },
                        )
                    }
                }
                // Home is drawn directly; every other page sits in a sub-page container
                if (tab == "home") {
                    page()
                } else {
                    SubPageContainer { modifier ->
                        Box(modifier) { page() }
                    }
                }
            }
        }
    }
}

/**
 * Sets the Boolean state to true through enableStatsCard; disableStatsCard below sets it to false
 * the same way.
 */
private fun expandStatsCard(sd: MutableState<Boolean>) {
    enableStatsCard(sd, true)
}

/**
 * Calls the action only when one is given; null does nothing.
 */
private fun invokeStatsCardClick(onClick: (() -> Unit)?) {
    if (onClick != null) {
        onClick.invoke()
    }
}

private fun disableStatsCard(sd: MutableState<Boolean>) {
    enableStatsCard(sd, false)
}

private fun enableStatsCard(sd: MutableState<Boolean>, z: Boolean) {
    sd.value = z
}

private fun statsCardValue(sd: MutableState<Boolean>): Boolean {
    return sd.value as Boolean
}

/**
 * Properties are checked in a fixed order and the first non-blank one decides the name, so a
 * device exposing several gets the earliest match. When none is set, the plain platform name is
 * returned.
 */
private fun getOsName(): String {
    if (getSystemProperty("ro.mi.os.version.name").isNotBlank()) {
        return "HyperOS"
    }
    if (getSystemProperty("ro.miui.ui.version.name").isNotBlank()) {
        return "MIUI"
    }
    if (getSystemProperty("ro.build.version.opporom").isNotBlank()) {
        return "ColorOS"
    }
    if (getSystemProperty("ro.build.version.realmeui").isNotBlank()) {
        return "realme UI"
    }
    // One property covers two names. A value containing Origin, in any letter case, picks the
    // first; any other non-blank value picks the second.
    val vivoVersion = getSystemProperty("ro.vivo.os.version")
    if (vivoVersion.isNotBlank()) {
        if (vivoVersion.contains("Origin", ignoreCase = true)) {
            return "OriginOS"
        }
        return "FuntouchOS"
    }
    if (getSystemProperty("hw_sc.build.platform.version").isNotBlank()) {
        return "HarmonyOS"
    }
    if (getSystemProperty("ro.build.version.emui").isNotBlank()) {
        return "EMUI"
    }
    if (getSystemProperty("ro.build.version.oneui").isNotBlank()) {
        return "One UI"
    }
    if (getSystemProperty("ro.build.flyme.version").isNotBlank()) {
        return "Flyme"
    }
    return "Android"
}

/**
 * Runs the whole property scan again through getOsName, then reads the version property that
 * matched. Some values lose a leading prefix, e.g. V13.0 becomes 13.0.
 */
private fun getOsVersionName(): String {
    val osName = getOsName()
    if (osName == "Android") {
        return "Android " + Build.VERSION.RELEASE
    }
    val version: String = when (osName) {
        "One UI" -> getSystemProperty("ro.build.version.oneui")
        "ColorOS" -> getSystemProperty("ro.build.version.opporom").removePrefix("V")
        "HyperOS" -> getSystemProperty("ro.mi.os.version.name").removePrefix("OS")
        "realme UI" -> getSystemProperty("ro.build.version.realmeui").removePrefix("V")
        "FuntouchOS" -> getSystemProperty("ro.vivo.os.version")
        "EMUI" -> getSystemProperty("ro.build.version.emui")
        "MIUI" -> getSystemProperty("ro.miui.ui.version.name").removePrefix("V")
        "Flyme" -> getSystemProperty("ro.build.flyme.version")
        "OriginOS" -> getSystemProperty("ro.vivo.os.version")
        "HarmonyOS" -> getSystemProperty("hw_sc.build.platform.version")
        else -> Build.VERSION.RELEASE
    }
    // trim drops the trailing space when the stripped version is empty; a value of just V, for
    // example, yields the name alone.
    return "$osName $version".trim()
}

private fun getSystemBuildVersion(): String {
    // The incremental build value is preferred, and a blank one falls back to Build.DISPLAY.
    var version = getSystemProperty("ro.build.version.incremental")
    if (version.isBlank()) {
        version = Build.DISPLAY
    }
    return version
}

// Reads a system property through the hidden SystemProperties class; any failure yields "".
@SuppressLint("DiscouragedApi")
private fun getSystemProperty(key: String): String {
    // The reflective lookup runs on every call. A null or non-String result also maps to the empty
    // string, which every caller here treats as unset through isBlank.
    return runCatching {
        val method: Method = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
        method.invoke(null, key) as? String ?: ""
    }.getOrDefault("")
}

// ─── 主界面缺失的部件：主题、首页分页、皮肤条、定制按钮、分区标题、封面 ───

/** The app's preferences (MasterPrefs' local file). */
fun getSp(context: Context): SharedPreferences =
    context.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)

/** The skin theme controller that SkinTheme provides (SkinThemeKt.getLocalSkinThemeController). */
@Suppress("UNCHECKED_CAST")
val LocalSkinThemeController: ProvidableCompositionLocal<ThemeController?>
    get() = SkinThemeKt.getLocalSkinThemeController() as ProvidableCompositionLocal<ThemeController?>

/** The home's colours (the miuix scheme the home is drawn with). */
val LocalHomeColors = staticCompositionLocalOf { top.yukonga.miuix.kmp.theme.lightColorScheme() }

/**
 * The app theme around every page: the UI style (COUI or MIUI) from CouiSkinPref, the colour mode
 * from the theme mode (0 system, 1 light, 2 dark) unless the home skin forces one (a dark skin is
 * dark, another skin follows the system), and the skin itself for the pages' backgrounds.
 */
@Composable
fun CouiTheme(themeMode: Int, homeSkin: Int, content: @Composable () -> Unit) {
    val context = LocalContext.current
    // Read on every pass, so a style change made on the style page shows when the page recomposes.
    CouiUiState.enabled.value = CouiSkinPref.INSTANCE.isEnabled(context)
    val skin = HomeSkins.INSTANCE.of(homeSkin)
    // Example: a dark skin forces Dark even with theme mode 1, and a light skin gives System
    // whatever the mode. With no skin, 1 is Light, 2 is Dark, and 0 or any other value is System.
    val mode = when {
        skin?.dark == true -> ColorSchemeMode.Dark
        skin != null -> ColorSchemeMode.System
        themeMode == 1 -> ColorSchemeMode.Light
        themeMode == 2 -> ColorSchemeMode.Dark
        else -> ColorSchemeMode.System
    }
    // A new controller is made only when the mode changes; recompositions with the same mode keep
    // the same controller.
    val controller = remember(mode) { ThemeController(mode) }
    CompositionLocalProvider(
        LocalHomeSkin provides skin,
        LocalSkinThemeController provides controller,
    ) {
        MiuixTheme(controller) {
            val colors = MiuixTheme.colorScheme
            val dark = colors.background.luminance() < 0.5f
            // Material colours are only a stock light or dark scheme, picked by the miuix
            // background luminance. The page colours themselves travel through LocalAppColors.
            MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme()) {
                CompositionLocalProvider(LocalAppColors provides AppColors(colors.background, colors.onBackground)) {
                    content()
                }
            }
        }
    }
}

/**
 * The home's theme: the current miuix colours, or the skin's when it has them, as the home colours
 * and the app colours.
 */
@Composable
fun HomeTheme(content: @Composable () -> Unit) {
    val base = MiuixTheme.colorScheme
    val skin = LocalHomeSkin.current
    // Without a skin the current miuix scheme passes through unchanged. With one, six slots are
    // replaced by skin colours and the rest come from the base scheme.
    val colors: Colors = if (skin == null) base else base.copy(
        background = skin.bgBottom,
        onBackground = skin.textPrimary,
        surface = skin.bgMid,
        onSurface = skin.textPrimary,
        onSurfaceSecondary = skin.textSecondary,
        primary = skin.accent,
    )
    CompositionLocalProvider(
        LocalHomeColors provides colors,
        LocalAppColors provides AppColors(colors.background, colors.onBackground),
    ) {
        // The same colours also feed MiuixTheme, so miuix components inside the home match
        // LocalHomeColors.
        MiuixTheme(colors, content)
    }
}

/**
 * The home page: the dashboard (or the skin's own layout) with the module state, and the no-root
 * dialog request when a status-bar restart finds no root.
 */
@Composable
fun MainPagerContent(
    skin: HomeSkin?,
    context: Context,
    xposedActive: Boolean,
    onOpenSettings: () -> Unit,
    onOpenThemes: () -> Unit,
    onOpenPlugins: () -> Unit,
    onOpenLogs: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenHelp: () -> Unit,
    onOpenDonate: () -> Unit,
    onOpenFeedback: () -> Unit,
    onRequestRoot: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // A skin-index state separate from the outer HomeScreen's, following the same preference
    // through its own listener.
    val skinIndex = HomeSkinState()
    val moduleActive = remember { mutableStateOf(xposedActive) }
    // Copied on every recomposition, so the inner screen can take a State that tracks the parent's
    // flag.
    moduleActive.value = xposedActive
    // Set by the restart request when no root was granted; it asks for the dialog and clears.
    val noRoot = remember { mutableStateOf(false) }
    // Keyed on the flag. Setting it true runs the effect, which asks for the dialog and resets the
    // flag; the reset relaunches the effect, which then does nothing.
    LaunchedEffect(noRoot.value) {
        if (noRoot.value) {
            onRequestRoot()
            noRoot.value = false
        }
    }
    // Callbacks are passed in order and land on onOpenStyle through onOpenPreview, whatever their
    // names here.
    HomeScreen(
        context, scope, skin, skinIndex, moduleActive, noRoot,
        onOpenSettings, onOpenThemes, onOpenPlugins, onOpenLogs, onOpenAbout, onOpenHelp, onOpenDonate, onOpenFeedback,
    )
}

/** The home skins in their id order (the ordinal is the skin id). */
enum class HomeMenu(val label: String) { Classic("经典"), Vinyl("黑胶"), Mist("雾"), Cyber("赛博"), Lyric("歌词"), Board("看板"), Art("主题") }

/**
 * The skin bar over an art-theme home (whose own layout has no skin picker): one chip per skin,
 * the current one lit. Other homes carry the picker in their sections, so the bar is hidden.
 */
@Composable
fun BoxScope.BottomNav(
    skin: HomeSkin?,
    homePage: Boolean,
    current: Int,
    scope: CoroutineScope,
    onSelect: (HomeMenu) -> Unit,
) {
    // homePage is true only when the active skin's layout is 6; in every other case nothing is
    // drawn.
    if (!homePage) return
    val accent = skin?.accent ?: Color(0xFF4F7CFF)
    val text = skin?.textPrimary ?: Color.White
    Row(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(12.dp)
            .clip(RoundedCornerShape(22.dp))
            .background((skin?.cardBg ?: Color(0xCC202024)))
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // One chip per enum entry, in ordinal order. The lit chip is the one whose ordinal equals
        // current, so current 2 lights the third chip.
        for (menu in HomeMenu.entries) {
            val on = menu.ordinal == current
            Text(
                menu.label,
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (on) accent.copy(alpha = 0.25f) else Color.Transparent)
                    .clickable { scope.launch { onSelect(menu) } }
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = if (on) accent else text,
                fontSize = 12.sp,
                fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
    }
}

/**
 * The customise button over a skinned home: it opens the skin picker, so a home drawn in a skin's
 * own layout can still switch skins. The classic layout has the picker among its sections.
 */
@Composable
fun BoxScope.CustomizeFabButton(skin: HomeSkin?) {
    // Nothing is drawn for a null skin or layout 0.
    if (skin == null || skin.layout == 0) return
    val context = LocalContext.current
    var open by remember { mutableStateOf(false) }
    Box(Modifier.align(Alignment.BottomEnd).windowInsetsPadding(WindowInsets.navigationBars).padding(20.dp)) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(skin.accent)
                .clickable { open = true },
            contentAlignment = Alignment.Center,
        ) {
            Text("✎", color = Color.White, fontSize = 20.sp)
        }
        // The first menu item is a disabled title, and the picker below it scrolls horizontally
        // inside the menu.
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            DropdownMenuItem(
                text = { Text("首页主题") },
                onClick = {},
                enabled = false,
            )
            // Built-in chips write the skin preference and close the menu. Art-theme chips set the
            // current theme inside the picker itself and leave the menu open.
            HomeSkinPicker(skin.id) {
                HomeSkins.INSTANCE.write(context, it)
                open = false
            }
        }
    }
}

/** The cover of the current track in [size] (the art when there is one, else the tile colour). */
@Composable
fun CoverTile(now: NowPlaying, size: Dp, shape: Shape, text: String, fontSize: TextUnit, skin: HomeSkin?) {
    val context = LocalContext.current
    // Decoding is cached per cover tag and title, so a new track or cover decodes again. A missing
    // file, a failed decode or any exception gives null.
    val cover = remember(now.coverTag, now.title) {
        runCatching {
            NowPlayingReader.coverFile(context, now)?.takeIf { it.isFile }?.let {
                // Decodes on the composing thread without sampling options; the image is then
                // cropped to fill the tile.
                android.graphics.BitmapFactory.decodeFile(it.path)?.asImageBitmap()
            }
        }.getOrNull()
    }
    Box(
        modifier = Modifier
            .size(size)
            .clip(shape)
            .background(skin?.accent?.copy(alpha = 0.35f) ?: Color(0x332196F3))
            .border(1.dp, Color.White.copy(alpha = 0.2f), shape),
        contentAlignment = Alignment.Center,
    ) {
        // Priority is cover art, then a non-empty label, then just the tinted tile.
        if (cover != null) {
            Image(cover, contentDescription = null, modifier = Modifier.size(size), contentScale = ContentScale.Crop)
        } else if (text.isNotEmpty()) {
            Text(text, color = skin?.textPrimary ?: Color.White, fontSize = fontSize)
        }
    }
}

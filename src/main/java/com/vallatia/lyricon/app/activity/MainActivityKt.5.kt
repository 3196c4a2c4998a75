package com.vallatia.lyricon.app.activity

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.app.coui.CouiSkinPref
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.coui.couiCard
import com.vallatia.lyricon.app.live.NowPlayingReader
import kotlinx.coroutines.delay
import unnamed.Scheme
import unnamed.ThemeConfig

/**
 * 首页灵动岛预览卡片：实时读取正在播放，并以皮肤色渲染胶囊与听歌记录入口。
 */
@Composable
private fun IslandPreviewCard(skin: HomeSkin?, onClick: () -> Unit) {
    val context = LocalContext.current
    // The first read is synchronous so the initial frame already shows the current track.
    var now by remember { mutableStateOf(NowPlayingReader.read(context)) }

    // 每 500ms 重新读取一次 now-playing，让「现在播放」跟上播放器进展/切歌
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the loop starts once and runs until this card leaves composition,
        // which cancels it.
        while (true) {
            now = NowPlayingReader.read(context)
            delay(500)
        }
    }

    // With no skin, darkness is inferred from the theme background, treating a luminance below 0.5
    // as dark.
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
    // pulse swings between 0.25 and 1.0 over 900 ms and then reverses, so one full beat takes 1.8
    // s.
    val pulse by spec.animateFloat(0.25f, 1.0f, infiniteRepeatable(tween(900, easing = FastOutSlowInEasing), RepeatMode.Reverse))

    val coui = CouiUiState.enabled.value

    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .fillMaxWidth()
            .then(
                if (coui) Modifier.couiCard(dark, background = cardBg, accent = accent)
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
                        val factor = when (i) {
                            0 -> 0.6f
                            1 -> 1.0f
                            2 -> 0.75f
                            3 -> 0.9f
                            4 -> 0.55f
                            else -> 0.8f
                        }
                        // Playing height ranges from 8 to 24 dp. For example, factor 1.0 at pulse
                        // 1.0 gives 24 dp, and factor 0.55 at pulse 0.25 gives about 10.2 dp.
                        // Paused bars sit flat at 8 dp.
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
                // There are three states: a track that is playing, a track that is paused, or no
                // track, which shows a hint instead.
                Text(
                    if (now.hasTrack && isPlaying) "${now.title} · 正在播放" else if (now.hasTrack) "${now.title} · 已暂停" else "未在播放 —— 打开音乐 App 即可实时显示",
                    modifier = Modifier.weight(1f),
                    color = secondary,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text("听歌记录 ›", color = accent, fontSize = 11.sp)
            }
        }
    }
}

@Composable
private fun MainNav() {
    val context = LocalContext.current
    val prefs = context.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)

    // This runs on every recomposition of MainNav, so the flag tracks the stored setting each time
    // this screen is recomposed.
    CouiUiState.enabled.value = CouiSkinPref.isEnabled(context)

    // ── 持久化记忆「上次打开的页面」 ──
    val validPages = setOf("home", "superIsland", "statusBarLyric", "lyricSource", "store", "about", "advanced", "records", "sponsors")
    var page by remember {
        // A stale or unknown saved page name falls back to "home" instead of opening a page that
        // no longer exists.
        val saved = prefs.getString("pref_last_page", "home") ?: "home"
        mutableStateOf(if (saved in validPages) saved else "home")
    }
    // 切页时写入，下次启动恢复
    LaunchedEffect(page) {
        // A failed write is swallowed. The page still changes in memory and is simply not restored
        // on the next launch.
        runCatching {
            prefs.edit().putString("pref_last_page", page).apply()
        }
    }
    // 非首页时返回键回到首页
    BackHandler(enabled = page != "home") { page = "home" }

    // 订阅主题设置
    var themeMode by remember { mutableStateOf(prefs.getInt("pref_advanced_theme_mode", 0)) }
    var homeSkinId by remember { mutableStateOf(prefs.getInt("pref_home_skin", 5)) }
    val skin = HomeSkins.of(homeSkinId)
    // 深色皮肤强制深色；其它皮肤跟随系统；无皮肤时由主题模式决定（1 浅色 / 2 深色 / 其它跟随系统）
    val scheme = when {
        skin?.dark == true -> Scheme.Dark
        skin != null -> Scheme.System
        themeMode == 1 -> Scheme.Light
        themeMode == 2 -> Scheme.Dark
        else -> Scheme.System
    }

    // 设置变更时实时刷新主题模式与皮肤
    DisposableEffect(prefs) {
        // Only the theme-mode and skin keys are handled. Changes to any other key, including
        // pref_last_page, are ignored.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sp, key ->
            if (key == "pref_advanced_theme_mode") {
                // The default of 0 mirrors the initial read of pref_advanced_theme_mode, so a
                // removed key falls back to following the system.
                themeMode = sp.getInt("pref_advanced_theme_mode", 0)
            } else if (key == "pref_home_skin") {
                // The default of 5 must match the one used when homeSkinId is first read, or a
                // removed key would yield a different skin.
                homeSkinId = sp.getInt("pref_home_skin", 5)
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Android's SharedPreferences holds listeners only weakly. The onDispose lambda captures
        // listener, which keeps it reachable while the effect is active.
        onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    // Keyed on themeMode and homeSkinId because those two values are the only inputs to scheme, so
    // a ThemeConfig is rebuilt exactly when the scheme can change.
    val themeConfig = remember(themeMode, homeSkinId) { ThemeConfig(scheme) }

    CompositionLocalProvider(
        LocalHomeSkin provides skin,
        LocalSkinThemeController provides themeConfig,
    ) {
        Scaffold(
            containerColor = Color.Transparent,
            bottomBar = if (page == "home") { { renderNavBar(page) { page = it } } } else { {} }
        ) { padding ->
            Box(modifier = Modifier.padding(padding)) {
                mainNavContent(page, onBack = { page = "home" })
            }
        }
    }
}

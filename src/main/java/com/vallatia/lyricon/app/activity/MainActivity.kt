package com.vallatia.lyricon.app.activity

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.vallatia.lyricon.app.LyriconApp
import com.vallatia.lyricon.app.compose.effect.AppBackground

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
    var selectedSkin by remember {
        mutableStateOf(HomeSkins.read(context))
    }
    DisposableEffect(Unit) {
        // The closure reads the state when it runs, so the latest selection is saved once, when
        // HomeScreen leaves composition, not on every change.
        onDispose { HomeSkins.save(context, selectedSkin) }
    }
    // ArtThemeLoader.revision 变化时重新读取当前 CSS 主题。
    val currentArtThemeId = remember(selectedSkin, ArtThemeLoader.revision) {
        ArtThemeStore.currentId(context)
    }
    val artThemeName = remember(selectedSkin, ArtThemeLoader.revision) {
        ArtThemeStore.currentName(context)
    }
    // 主题偏好与当前 CSS 主题一并拼成当前生效的 HomeSkin（layout 为 6 时带上 CSS 主题的名称与 id）。
    val activeSkin = HomeSkins.of(selectedSkin)?.let { skin ->
        if (skin.layout == 6 && currentArtThemeId != null) {
            // Only layout 6 with a current CSS theme id takes over its name and id; without an id
            // the base skin is used unchanged.
            skin.copy(name = artThemeName, id = currentArtThemeId)
        } else skin
    }
    // 无 root 提示是否显示。
    var showNoRootDialog by remember { mutableStateOf(false) }
    // 与 LyriconApp.xposedService 联动。
    var xposedActive by remember { mutableStateOf(LyriconApp.xposedService != null) }
    val resumeOwner = androidx.compose.ui.platform.LocalLifecycleOwner.current

    // 回到前台或服务连接状态变化时刷新 xposedActive。
    DisposableEffect(resumeOwner) {
        val resumeObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // On resume the service is re-read directly rather than relying on listener
                // callbacks alone.
                xposedActive = LyriconApp.xposedService != null
            }
        }
        resumeOwner.lifecycle.addObserver(resumeObserver)

        val listener: (Boolean) -> Unit = { active ->
            xposedActive = active
        }
        LyriconApp.addServiceListener(listener)

        // Keyed on resumeOwner, so a new lifecycle owner drops both registrations and registers
        // fresh ones.
        onDispose {
            resumeOwner.lifecycle.removeObserver(resumeObserver)
            LyriconApp.removeServiceListener(listener)
        }
    }

    // This sits outside CompositionLocalProvider and HomeTheme, so the dialog does not see
    // LocalHomeSkin or the home theme.
    NoRootDialog(showNoRootDialog, context, { showNoRootDialog = false })

    CompositionLocalProvider(LocalHomeSkin provides activeSkin) {
        HomeTheme {
            // 主题未指定深浅色时按背景色亮度判断。
            val isDark = activeSkin?.dark
                ?: (LocalHomeColors.current.background.luminance() < 0.5f)

            // 状态栏图标明暗与深浅色相反。
            SideEffect {
                // This cast requires HomeScreen to be hosted directly by an Activity context; any
                // other context throws ClassCastException.
                val window = (context as Activity).window
                WindowCompat.getInsetsController(window, window.decorView).apply {
                    isAppearanceLightStatusBars = !isDark
                }
            }

            AppBackground(
                dark = isDark
            ) {
                // Later children draw on top: the bottom nav, theme host and FAB sit over the
                // pager.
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
                    )
                    CustomizeFabButton(activeSkin)
                }
            }
        }
    }

}

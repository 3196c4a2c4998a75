/*
 * Chooses and draws the backdrop behind a composable's content, trying four paths in order: a
 * plain box when CouiUiState.enabled is set and no HomeSkin is present, a skin-drawn static
 * background when LocalHomeSkin supplies one, the BgEffectBackground effect when a preference
 * switch is on, and a theme-dependent vertical gradient otherwise. The switch is read once into
 * Compose state and kept current by a SharedPreferences listener that lives as long as the
 * composable stays in composition.
 */
package com.vallatia.lyricon.app.compose.effect

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import com.vallatia.lyricon.app.activity.HomeSkin
import com.vallatia.lyricon.app.activity.LocalHomeSkin
import com.vallatia.lyricon.app.coui.CouiUiState
import kotlinx.coroutines.awaitCancellation
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Composable
fun AppBackground(
    modifier: Modifier = Modifier,
    darkOverride: Boolean? = null,
    content: @Composable BoxScope.() -> Unit
) {
    val skin = LocalHomeSkin.current
    // This branch returns before the theme or preferences are read, so no listener is registered
    // on this path.
    if (CouiUiState.enabled.value && skin == null) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
        return
    }

    val context = LocalContext.current
    // Without an override, a background luminance below 0.5 counts as dark; black (0) is dark,
    // white (1) is light.
    val isDark = darkOverride ?: (MiuixTheme.colorScheme.background.luminance() < 0.5f)

    // The skin path ignores both isDark and the preference, and drawBehind paints under the
    // content.
    if (skin != null) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .drawBehind { drawSkinBackground(skin, this) },
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
        return
    }

    // 拿到 SharedPreferences 实例
    val prefs = context.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE)

    // 动态监听开关
    var effectEnabled by remember {
        // remember keeps this first read across recompositions; a missing key yields true, so the
        // effect starts on.
        mutableStateOf(
            prefs.getBoolean(
                "pref_advanced_流光背景",
                true
            )
        )
    }

    // 注册监听器
    LaunchedEffect(Unit) {
        // Only this one key updates the state; changes to any other key are ignored.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "pref_advanced_流光背景" -> {
                    effectEnabled = prefs.getBoolean(key, true)
                }
            }
        }

        prefs.registerOnSharedPreferenceChangeListener(listener)
        // SharedPreferences 只弱引用监听器：挂起以保持引用，离开组合时注销
        try {
            awaitCancellation()
        } finally {
            prefs.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    // Writing the preference elsewhere recomposes here and swaps renderers at once.
    if (effectEnabled) {
        // 开启状态：使用 BgEffectBackground 渲染
        BgEffectBackground(
            dynamicBackground = true,
            modifier = modifier,
            effectEnabled = true,
            darkOverride = isDark,
            content = content
        )
    } else {
        // 关闭状态：使用渐变背景
        val backgroundBrush = if (isDark) {
            // Stops are spaced evenly, so the middle color sits at half height and the last stop
            // blends into the theme background.
            Brush.verticalGradient(
                colors = listOf(
                    Color(0xFF1E3A8A), // 顶部 较亮
                    Color(0xFF16225C),
                    MiuixTheme.colorScheme.background,
                )
            )
        } else {
            // With four evenly spaced stops, each color sits a third of the height apart.
            Brush.verticalGradient(
                colors = listOf(
                    Color(0xFF4F7CFF),
                    Color(0xFF8FB2FF),
                    Color(0xFFDCE6FF),
                    MiuixTheme.colorScheme.background,
                )
            )
        }

        // Unlike the other branches, no fillMaxSize is added, so the size comes from the caller's
        // modifier and the content.
        Box(
            modifier = modifier
                .background(backgroundBrush),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

/**
 * 皮肤静态背景:底色渐变 + 多个径向光晕叠加.
 * 颜色和光晕都读自 [HomeSkin].
 */
private fun drawSkinBackground(
    skin: HomeSkin,
    scope: DrawScope
) {
    // 底色渐变
    scope.drawRect(
        Brush.verticalGradient(
            listOf(
                skin.bgTop,
                skin.bgMid,
                skin.bgBottom
            )
        )
    )
    // Glows are drawn in list order, so later ones cover earlier ones.
    skin.glows.forEach { glow ->
        val center = Offset(glow.cx * scope.size.width, glow.cy * scope.size.height)
        // Positions scale by width and height, but the radius scales by width only; on a 1000×2000
        // canvas, cx 0.5, cy 0.25 and radiusRatio 0.3 give center (500, 500) and radius 300,
        // fading to transparent at that edge.
        val radius = glow.radiusRatio * scope.size.width
        scope.drawCircle(
            Brush.radialGradient(
                listOf(glow.color, Color.Transparent),
                center,
                radius
            ),
            radius,
            center
        )
    }
}

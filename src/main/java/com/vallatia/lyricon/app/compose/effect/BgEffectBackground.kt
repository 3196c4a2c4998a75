/*
 * Paints the theme background colour, optionally overlays an animated gradient brush from
 * BgEffectPainter, and places content on top. While the background is dynamic, a coroutine moves
 * an Animatable colour stage up one step per cycle. Each draw blends the two colour sets around
 * that stage into 16 floats and feeds them to the painter, with size, preset and frame time,
 * before drawing its brush.
 */
package com.vallatia.lyricon.app.compose.effect

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Composable
fun BgEffectBackground(
    dynamicBackground: Boolean,
    modifier: Modifier = Modifier,
    backgroundModifier: Modifier = Modifier,
    effectEnabled: Boolean = true,
    darkOverride: Boolean? = null,
    alpha: () -> Float = { 1f },
    content: @Composable BoxScope.() -> Unit,
) {
    val supported = remember { true }
    if (!supported) {
        Box(modifier = modifier) {
            content()
        }
        return
    }

    Box(modifier = modifier) {
        val backgroundColor = MiuixTheme.colorScheme.background
        val painter = remember { BgEffectPainter() }
        val timeSec = rememberFrameTimeSeconds(dynamicBackground)
        // An explicit override wins; otherwise a background with luminance below 0.5 counts as
        // dark.
        val isDark = darkOverride ?: (MiuixTheme.colorScheme.background.luminance() < 0.5f)
        val preset = remember(isDark) { BgEffectConfig.INSTANCE.get(DeviceType.PHONE, isDark) }
        val colorStage = remember { Animatable(0f) }

        // Restarts when the preset changes. Each pass waits colorInterpPeriod × 500 ms (a period
        // of 4 waits 2000 ms), then springs the stage to the next whole number, so the stage only
        // grows.
        LaunchedEffect(dynamicBackground, preset) {
            if (!dynamicBackground) return@LaunchedEffect
            var target = 1f
            while (isActive) {
                delay((preset.colorInterpPeriod * 500).toLong())
                colorStage.animateTo(
                    targetValue = target,
                    animationSpec = spring(dampingRatio = 0.9f, stiffness = 35f)
                )
                target += 1f
            }
        }

        Canvas(modifier = Modifier.fillMaxSize().then(backgroundModifier)) {
            drawRect(color = backgroundColor)
            if (effectEnabled) {
                val presetHeight = size.height * 0.78f
                val stage = colorStage.value
                // Stage 2.3 gives index 2 and fraction 0.3, so the blend is 30% of the way from
                // colors2 to colors3.
                val index = stage.toInt()
                val fraction = stage - index
                // Blend between the neighbouring color sets by the fractional part of the stage.
                val from = presetColors(preset, index)
                val to = presetColors(preset, index + 1)
                // Each colour set must hold at least 16 floats, because every slot is read from
                // both sets.
                val colors = FloatArray(16)
                for (i in 0 until 16) {
                    colors[i] = from[i] + (to[i] - from[i]) * fraction
                }
                // The painter's state is refreshed on every draw before its brush is read.
                painter.updateResolution(size.width, size.height)
                painter.updatePresetIfNeeded(presetHeight, size.height, size.width, isDark)
                painter.updateColors(colors)
                painter.updateAnimTime(timeSec())
                drawRect(brush = painter.brush, alpha = alpha())
            }
        }
        content()
    }
}

/**
 * Maps the stage index onto the cycle colors2, colors1, colors2, colors3; index 5 gives 5 % 4 = 1,
 * so colors1.
 */
private fun presetColors(config: BgEffectConfig.Config, index: Int): FloatArray = when (index % 4) {
    0 -> config.colors2
    1 -> config.colors1
    2 -> config.colors2
    3 -> config.colors3
    else -> config.colors2
}

/*
 * Gives a Modifier a card look: a soft shadow, a clip to a smooth-cornered shape, then layered
 * paint drawn behind the content. couiCard builds one SmoothCornerShape and passes it to the
 * shadow, the clip and drawCouiCardContent, so all three follow one outline. The drawing stacks a
 * base fill, two white highlight gradients and a faint gradient stroke; enabled raises elevation
 * and stroke width, swaps the default fill and lowers highlight alpha.
 */
package com.vallatia.lyricon.app.coui

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import unnamed.SmoothCornerShape

fun Modifier.couiCard(
    enabled: Boolean,
    radius: Dp = 24.dp,
    fillColor: Color? = null,
    borderColor: Color? = null
): Modifier {
    val smoothShape = SmoothCornerShape(radius.value, 2.5f)
    // With clip = false the shadow can spread past the bounds, while the clip that follows trims
    // only the later layers.
    return shadow(
        elevation = if (enabled) 14.dp else 10.dp,
        shape = smoothShape,
        clip = false,
        ambientColor = (borderColor ?: Color.White).copy(alpha = if (enabled) 0.22f else 0.16f),
        spotColor = Color(0x1F0B1A33)
    )
        .clip(smoothShape)
        .drawBehind {
            drawCouiCardContent(
                shape = smoothShape,
                fillColor = fillColor,
                enabled = enabled,
                borderColor = borderColor,
                radius = radius
            )
        }
}

/**
 * Layers paint back to front, so each drawPath blends over the earlier ones and reordering changes
 * the look.
 */
private fun DrawScope.drawCouiCardContent(
    shape: SmoothCornerShape,
    fillColor: Color?,
    enabled: Boolean,
    borderColor: Color?,
    radius: Dp
) {
    // Falls back to a plain rounded rectangle when the shape gives no generic path outline.
    val outline = shape.createOutline(size, layoutDirection, this) as? Outline.Generic
    // The fallback turns the dp radius into pixels, so 24.dp at density 2 gives 48px corners.
    val path = outline?.path ?: Path().apply {
        addRoundRect(
            roundRect = RoundRect(
                left = 0f,
                top = 0f,
                right = size.width,
                bottom = size.height,
                cornerRadius = CornerRadius(radius.toPx(), radius.toPx())
            )
        )
    }

    // An explicit fillColor is used whatever enabled is; only the default fill depends on it.
    val base = fillColor
        ?: if (enabled) Color(0xCC262626) else Color(0xA8FFFFFF)
    val border = borderColor ?: Color.White

    drawPath(path = path, color = base)

    // The end point lies past the bottom-right corner, at 115% width and 130% height, so that
    // corner keeps a faint tint.
    drawPath(
        path = path,
        brush = Brush.linearGradient(
            colors = listOf(
                Color.White.copy(alpha = if (enabled) 0.26f else 0.46f),
                Color.Transparent
            ),
            start = Offset(0f, 0f),
            end = Offset(size.width * 1.15f, size.height * 1.3f)
        )
    )

    // Gloss over the top 42% of the height; below endY the gradient stays transparent.
    drawPath(
        path = path,
        brush = Brush.verticalGradient(
            colors = listOf(
                Color.White.copy(alpha = if (enabled) 0.30f else 0.58f),
                Color.Transparent
            ),
            startY = 0f,
            endY = size.height * 0.42f
        )
    )

    // The stroke is centred on the path, so the outer half is cut off by the clip.
    drawPath(
        path = path,
        brush = Brush.linearGradient(
            colors = listOf(
                border.copy(alpha = if (enabled) 0.16f else 0.10f),
                Color.Transparent
            ),
            start = Offset(0f, 0f),
            end = Offset(size.width, size.height)
        ),
        style = Stroke(width = (if (enabled) 1.2.dp else 1.dp).toPx())
    )
}

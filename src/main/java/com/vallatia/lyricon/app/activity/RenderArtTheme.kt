/*
 * Renders an imported art theme as the home page (ArtThemeRendererKt): the theme's background,
 * then each node of nodes.json at its rect (fractions of the canvas; the canvas is the page width
 * wide and meta.ratio times that high). The checkout names the renderer and its pieces (the node
 * renderers, the now-playing block, ArtSwitch, the action ids that ArtActions runs) but lacks
 * them; they are written from those names and the pack's data.
 *
 * Node types: "box" (a card in the palette), "text" (props.text), "image"/"icon" (props.src from
 * the pack), "button"/"textButton"/"iconButton" (props.action run by ArtActions, with a text or an
 * icon), "nowPlaying" (the current line and track), "switch" (super island on/off).
 */
@file:JvmName("ArtThemeRendererKt")

package com.vallatia.lyricon.app.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallatia.lyricon.app.live.MediaSessions
import com.vallatia.lyricon.app.live.NowPlayingReader
import com.vallatia.lyricon.app.util.MasterPrefs
import kotlinx.coroutines.delay

/**
 * The art-theme home: drawn over the home page when the skin's layout is the art layout and its
 * theme pack loads (an imported theme, or one in the APK assets). [actions] opens the pages.
 */
@Composable
internal fun ArtThemeHost(
    activeSkin: HomeSkin?,
    skinIndex: Int,
    onSkinIndexChange: (Int) -> Unit,
    actions: ArtActions? = null,
) {
    if (activeSkin == null || activeSkin.layout != HomeSkins.LAYOUT_ART) return
    val themeId = activeSkin.artThemeId ?: return
    val context = LocalContext.current
    val revision = ArtThemeLoader.INSTANCE.revision
    val pack = remember(themeId, revision) {
        runCatching { ArtThemeLoader.INSTANCE.load(context, themeId) }.getOrNull()
    } ?: return
    ArtThemeCanvas(pack, actions)
}

/** The pack drawn as a page: background, then the nodes in file order. */
@Composable
internal fun ArtThemeCanvas(pack: ArtThemePack, actions: ArtActions?) {
    val palette = pack.meta.palette
    BoxWithConstraints(Modifier.fillMaxSize().background(if (pack.meta.dark) Color.Black else Color.White)) {
        val width = maxWidth
        val height = width * pack.meta.ratio
        Box(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            Box(Modifier.fillMaxWidth().size(width, height)) {
                Image(
                    pack.bg.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.size(width, height),
                    contentScale = if (pack.meta.fit == "height") ContentScale.FillHeight else ContentScale.FillWidth,
                    alignment = Alignment.TopCenter,
                )
                for (node in pack.nodes) {
                    ArtPackNode(node, palette, width, height, actions, pack)
                }
            }
        }
    }
}

@Composable
private fun ArtPackNode(node: ArtNode, palette: ArtPalette, width: Dp, height: Dp, actions: ArtActions?, pack: ArtThemePack) {
    val r = node.rect
    val modifier = Modifier
        .offset(width * r[0], height * r[1])
        .size(width * r[2], height * r[3])
    val props = node.props
    val alpha = props.optDouble("alpha", 1.0).toFloat().coerceIn(0f, 1f)
    val action = props.optString("action")
    val click = if (action.isNotBlank() && actions != null) Modifier.clickable { onActionClick(actions, action) } else Modifier
    when (node.type) {
        "box" -> Box(
            modifier.alpha(alpha).clip(RoundedCornerShape(props.optDouble("radius", 16.0).dp))
                .background(palette.cardBg.copy(alpha = palette.cardBgAlpha))
                .border(1.dp, palette.cardBorder.copy(alpha = palette.cardBorderAlpha), RoundedCornerShape(props.optDouble("radius", 16.0).dp))
                .then(click)
        )
        "text" -> Text(
            props.optString("text"),
            modifier.alpha(alpha).then(click),
            color = if (props.optBoolean("secondary")) palette.textSecondary else palette.textPrimary,
            fontSize = props.optDouble("size", 14.0).sp,
            fontWeight = if (props.optBoolean("bold")) FontWeight.Bold else FontWeight.Normal,
            maxLines = props.optInt("maxLines", 2),
            overflow = TextOverflow.Ellipsis,
        )
        "image", "icon" -> pack.assets[props.optString("src")]?.let {
            Image(it.asImageBitmap(), contentDescription = props.optString("label").ifBlank { null }, modifier = modifier.alpha(alpha).then(click))
        }
        "button", "textButton", "iconButton" -> Box(
            modifier.alpha(alpha).clip(RoundedCornerShape(50))
                .background(if (node.type == "textButton") Color.Transparent else palette.accent.copy(alpha = 0.22f))
                .then(click),
            contentAlignment = Alignment.Center,
        ) {
            val icon = pack.assets[props.optString("src")]
            if (node.type == "iconButton" && icon != null) {
                Image(icon.asImageBitmap(), contentDescription = props.optString("text").ifBlank { action }, modifier = Modifier.fillMaxSize().padding(6.dp))
            } else {
                Text(props.optString("text").ifBlank { action }, color = palette.accent, fontSize = props.optDouble("size", 14.0).sp, fontWeight = FontWeight.Medium)
            }
        }
        "nowPlaying" -> ArtNowPlaying(modifier.alpha(alpha).then(click), palette)
        "switch" -> ArtSwitch(modifier.alpha(alpha), palette)
    }
}

/** The current line and track, read every half second. */
@Composable
private fun ArtNowPlaying(modifier: Modifier, palette: ArtPalette) {
    val context = LocalContext.current
    var now by remember { mutableStateOf(NowPlayingReader.read(context)) }
    LaunchedEffect(Unit) {
        while (true) {
            now = NowPlayingReader.read(context)
            delay(500)
        }
    }
    Column(modifier.clip(RoundedCornerShape(18.dp)).background(palette.islandBg).padding(12.dp)) {
        Text(NowPlayingReader.mainLine(now), color = palette.islandLyric, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(NowPlayingReader.subLine(now), color = palette.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * The super island switch of an art theme: a tap flips it, through the program's own tap detector
 * (ArtSwitchPointerHandler, keyed on [checked] so each tap sends the opposite of the current state).
 */
@Composable
private fun ArtSwitch(modifier: Modifier, palette: ArtPalette) {
    val context = LocalContext.current
    var checked by remember { mutableStateOf(MasterPrefs.INSTANCE.getBoolean(context, "key_hook_enable_super_island", true)) }
    val onCheckedChange: (Boolean) -> Unit = { v ->
        checked = v
        MasterPrefs.INSTANCE.setBoolean(context, "key_hook_enable_super_island", v)
    }
    Box(
        modifier
            .clip(RoundedCornerShape(50))
            .background(if (checked) palette.accent else palette.textSecondary.copy(alpha = 0.4f))
            .pointerInput(checked, ArtSwitchPointerHandler(onCheckedChange, checked)),
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Box(Modifier.padding(3.dp).size(20.dp).clip(RoundedCornerShape(50)).background(Color.White))
    }
}

/** Runs the node's action id (prev, next, axis, superIsland, ..., playPause). */
internal fun onActionClick(actions: ArtActions, id: String) {
    actions.run(id)
}

/** The ArtActions of the home: the eight pages and the player's transport. */
internal fun homeArtActions(
    context: android.content.Context,
    axis: () -> Unit, superIsland: () -> Unit, statusBarLyric: () -> Unit, lyricSource: () -> Unit,
    store: () -> Unit, advanced: () -> Unit, records: () -> Unit, about: () -> Unit,
): ArtActions = ArtActions(
    axis, superIsland, statusBarLyric, lyricSource, store, advanced, records, about,
    { ArtThemeLoader.INSTANCE.invalidate(null) },
    { MediaSessions.control(context, "prev", 0L) },
    { MediaSessions.control(context, "next", 0L) },
    { MediaSessions.control(context, "toggle", 0L) },
)

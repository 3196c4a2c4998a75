@file:JvmName("BuiltinFontsKt")

package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.vallatia.lyricon.app.util.MasterPrefs.INSTANCE as MasterPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---- 内置字体选择 ---------------------------------------------------------

/** 弹层：列出扫到的字体，每行显示 `name   note` 并用该字体渲染示例文字，点选即回调并关闭。 */
@Composable
private fun BuiltinFontDialog(
    fonts: List<BuiltinFont>,
    currentPath: String,
    onSelect: (BuiltinFont) -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts false and flips to true only after the first composition, so scale animates from 0.90
    // to 1 and alpha from 0 to 1 on open; starting at true would skip the entrance animation.
    val shown = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { shown.value = true }
    // spring 缩放 + 淡入，用 graphicsLayer 应用（只跑动画层不重组）。
    val scaleState = animateFloatAsState(
        targetValue = if (shown.value) 1f else 0.90f,
        animationSpec = spring(dampingRatio = 0.68f, stiffness = 480f),
        label = "fontDialogScale",
    )
    val alphaState = animateFloatAsState(
        targetValue = if (shown.value) 1f else 0f,
        animationSpec = tween(200),
        label = "fontDialogAlpha",
    )
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            elevation = 12.dp,
            modifier = Modifier
                .fillMaxWidth(0.86f)
                .heightIn(max = 520.dp)
                .padding(vertical = 24.dp)
                .graphicsLayer {
                    // State is read inside the graphicsLayer lambda, so each animation frame only
                    // redraws the layer instead of recomposing the dialog content.
                    scaleX = scaleState.value; scaleY = scaleState.value; alpha = alphaState.value
                },
        ) {
            val textColor = Color.Black
            Column(modifier = Modifier.padding(vertical = 12.dp)) {
                Text(
                    text = "内置字体",
                    color = textColor,
                    style = MaterialTheme.typography.h6,
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
                )
                Text(
                    text = "已扫系统字体、小米预置字体、系统字体缓存、主题字体目录、存储卡下载目录；" +
                        "主题商店的字体文件受系统权限限制，没出现的话可以用下面「字体文件路径」填绝对路径",
                    color = textColor.copy(alpha = 0.55f),
                    style = TextStyle(fontSize = 12.sp),
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
                )
                Divider(color = textColor.copy(alpha = 0.14f), modifier = Modifier.padding(horizontal = 16.dp))
                // 字体列表区域单独滚动。
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(remember { ScrollState(0) })
                        .padding(top = 4.dp, bottom = 4.dp),
                ) {
                    fonts.forEach { f ->
                        val isCurrent = f.path == currentPath
                        // Background comes before padding so the highlight covers the whole row.
                        // Padding comes after clickable so the padded area is also tappable.
                        val rowModifier = Modifier
                            .fillMaxWidth()
                            .let { if (isCurrent) it.background(Color(0xFFE3F2FD)) else it }
                            .clickable { onSelect(f); onDismiss() }
                            .padding(horizontal = 20.dp, vertical = 10.dp)
                        Column(modifier = rowModifier) {
                            Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                                Text(
                                    text = f.name,
                                    color = if (isCurrent) Color(0xFF2196F3) else textColor,
                                    style = MaterialTheme.typography.body1,
                                )
                                Text(
                                    text = "   " + f.note,
                                    color = textColor.copy(alpha = 0.45f),
                                    style = TextStyle(fontSize = 11.sp),
                                )
                                if (isCurrent) {
                                    Text(text = "  ✓", color = Color(0xFF2196F3), style = TextStyle(fontSize = 13.sp))
                                }
                            }
                            Text(
                                text = "对你有多爱就有多恨",
                                color = if (isCurrent) textColor.copy(alpha = 0.95f) else textColor.copy(alpha = 0.8f),
                                modifier = Modifier.padding(top = 6.dp),
                                style = TextStyle(fontSize = 20.sp, fontFamily = rememberFontFamily(f.path)),
                            )
                        }
                        Divider(color = textColor.copy(alpha = 0.08f), modifier = Modifier.padding(horizontal = 16.dp))
                    }
                }
                Divider(color = textColor.copy(alpha = 0.14f), modifier = Modifier.padding(horizontal = 16.dp))
                Row(
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onDismiss)
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                ) {
                    Text(
                        text = "取消",
                        color = textColor.copy(alpha = 0.75f),
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
    }
}

/** 「内置字体」选择入口，设置存在 MasterPrefs。 */
@Composable
fun BuiltinFontPreference(context: Context) {
    // 缓存有则直接填上，无则首次扫描。
    val cached = remember { BuiltinFonts.peek() }
    val builtinFonts = remember { mutableStateOf(cached ?: emptyList<BuiltinFont>()) }
    // Loading is true only when there is no cached result. In that case the list stays empty until
    // the scan below finishes.
    val loading = remember { mutableStateOf(cached == null) }
    // 当前字体路径（读本地存档）：空＝系统默认，非空＝自定义字体文件。
    val currentPath = remember { mutableStateOf(MasterPrefs.getString(context, "island_typeface_path", "") ?: "") }
    val showPicker = remember { mutableStateOf(false) }
    // 没缓存时后台扫一次，扫完刷新列表。
    LaunchedEffect(cached) {
        if (cached == null) {
            // The font scan reads the file system, so it runs on the IO dispatcher to keep the
            // main thread free.
            builtinFonts.value = withContext(Dispatchers.IO) { BuiltinFonts.list() }
            loading.value = false
        }
    }
    // A blank path means system default. A non-blank path not found among the scanned fonts, such
    // as one typed by hand, is labelled as a custom font file.
    val curName = if (currentPath.value.isNullOrBlank()) "系统默认"
        else builtinFonts.value.firstOrNull { it.path == currentPath.value }?.name ?: "自定义字体文件"
    val summaryText = if (loading.value) "正在扫描系统字体…"
        else "$curName（点选即换，不用填路径）"
    PrefArrow(
        title = "内置字体",
        summary = summaryText,
    ) { if (!loading.value) showPicker.value = true }
    if (showPicker.value) {
        BuiltinFontDialog(
            fonts = builtinFonts.value,
            currentPath = currentPath.value,
            onSelect = { f ->
                currentPath.value = f.path
                // 写本地存档键 island_typeface_path。
                MasterPrefs.setString(context, "island_typeface_path", f.path)
                // 同时把路径写进「字体文件路径」输入框那个键。
                MasterPrefs.setString(context, "key_hook_custom_font_path", f.path)
            },
            onDismiss = { showPicker.value = false },
        )
    }
}

/** 按路径 remember 字体 FontFamily，同一路径只解码一次；空路径或加载失败时用默认字体。 */
@Composable
private fun rememberFontFamily(path: String): FontFamily {
    val ff = remember(path) {
        // A blank path skips decoding. Any exception from createFromFile, such as a missing or
        // unreadable file, falls back to the default font instead of crashing.
        if (path.isBlank()) FontFamily.Default else runCatching {
            FontFamily(android.graphics.Typeface.createFromFile(java.io.File(path)))
        }.getOrDefault(FontFamily.Default)
    }
    return ff
}

package com.vallatia.lyricon.app.activity

import android.graphics.Bitmap

/**
 * 已加载的主题包。[bg] 为背景图。
 */
data class ArtThemePack(
    val meta: ArtMeta,
    val nodes: List<ArtNode>,
    val bg: Bitmap,
    val assets: Map<String, Bitmap>,
)

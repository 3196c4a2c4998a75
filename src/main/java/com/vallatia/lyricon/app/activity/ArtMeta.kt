package com.vallatia.lyricon.app.activity

/** 一个「艺术字」样式：配色 + 背景图。*/
data class ArtMeta(
    val id: String,
    val name: String,
    val desc: String,
    val dark: Boolean,
    val canvasW: Float,
    val canvasH: Float,
    val bgName: String,          // 背景图文件名
    val assetDir: String,        // 样式资源根目录
    val palette: ArtPalette,
    val fit: String = "width",   // 背景缩放方式，默认 width
) {
    // 画布长宽比（高/宽）；宽度无效时按约 16:9 处理
    val ratio: Float get() = if (canvasW > 0f) canvasH / canvasW else 1.7778f
}

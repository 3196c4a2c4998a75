package com.vallatia.lyricon.app.activity

/**
 * 内容分类：标题及其条目。
 */
private data class ContentCategory(
    val title: String,
    val items: List<Pair<String, String>>,
)

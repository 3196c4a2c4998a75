package com.vallatia.lyricon.hyper.common

/** 音节（逐字）显示选项：相对进度、相对高亮、逐行显示；由 [SyllablePreferencePolicy] 读写。 */
data class SyllablePreferenceState(
    val relativeProgress: Boolean,
    val relativeHighlight: Boolean,
    val lineDisplay: Boolean,
)

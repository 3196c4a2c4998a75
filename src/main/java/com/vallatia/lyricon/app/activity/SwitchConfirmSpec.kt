package com.vallatia.lyricon.app.activity

/**
 * 开关确认弹窗的描述。
 */
data class SwitchConfirmSpec(
    val title: String,
    val message: String,
    val confirmText: String = "同意并开启",
    val dismissText: String = "取消",
    val onceKey: String? = null
)

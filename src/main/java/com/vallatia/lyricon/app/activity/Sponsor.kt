package com.vallatia.lyricon.app.activity

/**
 * 一位赞助者的展示信息。
 */
data class Sponsor(
    val name: String,
    val tier: Int,
    val message: String = "",
    val amount: String = ""
)

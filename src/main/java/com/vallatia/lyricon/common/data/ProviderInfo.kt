package com.vallatia.lyricon.common.data

import kotlinx.serialization.Serializable

/**
 * 歌词播放器信息数据类。
 */
@Serializable
data class ProviderInfo(
  val packageName: String,
  val appName: String? = null,
  val providerType: String? = null
)

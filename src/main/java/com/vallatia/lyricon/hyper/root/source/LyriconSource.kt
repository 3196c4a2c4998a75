package com.vallatia.lyricon.hyper.root.source

import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.common.data.ProviderInfo

/** 实时下发源：正在下发歌词的 App（provider）、它服务的播放器，以及最近一次变化的时间。 */
object LyriconSource {
    @Volatile
    var liveProviderPackageName: String? = null
        private set

    @Volatile
    var livePlayerPackageName: String? = null
        private set

    /** 最近一次 [publishLiveProvider] 的墙钟时间（毫秒）；从未发布为 0。 */
    @Volatile
    var liveProviderUpdatedAt: Long = 0L
        private set

    fun publishLiveProvider(provider: String?, player: String?) {
        liveProviderPackageName = provider
        livePlayerPackageName = player
        liveProviderUpdatedAt = System.currentTimeMillis()
        LyricDataHub.onActiveProviderChanged(provider?.let { ProviderInfo(packageName = it, providerType = "lyricon") })
    }
}

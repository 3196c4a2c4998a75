package com.vallatia.lyricon.axis

import stubs.server.axis.LyricHostServer
import stubs.server.axis.LyricHostServer.Song

/** Songs the tests put on the lyric hosts' stand-in (stubs.server.axis.LyricHostServer). */
object TestSongs {
    /** n timed LRC lines, one every [step] ms from 1 s: "[00:01.00]第1句" ... */
    fun lrc(n: Int, step: Long = 20_000, prefix: String = "第") = (0 until n).joinToString("\n") { i ->
        val ms = 1000 + i * step
        "[%02d:%02d.%02d]$prefix${i + 1}句".format(ms / 60_000, ms % 60_000 / 1000, ms % 1000 / 10)
    }

    /** The same lines in NetEase's klyric form, two-character lines "[start,dur]字(0,300)句(300,300)". */
    fun klyric(n: Int, step: Long = 20_000) = (0 until n).joinToString("\n") { i ->
        "[${1000 + i * step},${step - 100}]${"一二三四五六七八九十"[i % 10]}(0,300)句(300,300)"
    }

    /** LRCLIB's word-synced lyricsfile for "你好 world" style lines. */
    fun lyricsfile(n: Int, step: Long = 20_000) = buildString {
        append("lines:\n")
        repeat(n) { i ->
            val t = 1000 + i * step
            append("- text: 你好 world$i\n  start_ms: $t\n  end_ms: ${t + step - 100}\n  words:\n")
            append("    - text: 你\n      start_ms: $t\n    - text: 好\n      start_ms: ${t + 400}\n")
            append("    - text: ' world$i'\n      start_ms: ${t + 800}\n")
        }
    }

    /** The catalog most tests use: one song on each host (QQ's the same as NetEase's), plus a text-only live one on QQ. */
    fun standard(server: LyricHostServer) = server.apply {
        add(LyricHostServer.NETEASE, Song("186016", "晴天", "周杰伦", "叶惠美", 269_000, lyric = lrc(12), wordLyric = klyric(12)))
        add(LyricHostServer.QQ, Song("0039MnYb0qxYhV", "晴天", "周杰伦", "叶惠美 QQ", 269_400, lyric = lrc(12, prefix = "QQ")))
        add(LyricHostServer.QQ, Song("003OUlho2HcRHC", "晴天 (Live)", "周杰伦", "", 300_000, lyric = "第一句\n第二句"))
        add(LyricHostServer.LRCLIB, Song("7001", "晴天", "周杰伦", "叶惠美", 269_000, lyric = lrc(12), wordLyric = lyricsfile(12)))
    }
}

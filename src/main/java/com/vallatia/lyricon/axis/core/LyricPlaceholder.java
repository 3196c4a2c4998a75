/*
 * Detects lyric text that stands in for missing lyrics. Null or blank text counts, as does text
 * containing any listed phrase, since find matches substrings anywhere in the text.
 */
package com.vallatia.lyricon.axis.core;

import java.util.regex.Pattern;

import kotlin.text.StringsKt;

/** 「暂无歌词」占位文本检测。*/
public final class LyricPlaceholder {
    public static final LyricPlaceholder INSTANCE = new LyricPlaceholder();

    private LyricPlaceholder() {}

    private static final Pattern placeholderPattern =
            Pattern.compile("暂无歌词|暂无|无歌词|没有歌词|请您欣赏|歌词加载中|正在加载歌词|歌词获取失败",
            0);

    public static boolean isPlaceholder(String text) {
        String t = text == null ? "" : StringsKt.trim((CharSequence) text).toString();
        return t.length() == 0 || placeholderPattern.matcher(t).find();
    }
}

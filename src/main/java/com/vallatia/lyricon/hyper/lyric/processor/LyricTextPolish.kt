/*
 * Cleans song and lyric text by removing bracketed passages and user-blocked words, then
 * optionally converting between Simplified and Traditional Chinese with OpenCCLite. apply works on
 * a whole Song: it strips brackets first, then blocked words, then converts. stripEverywhere
 * rewrites name, artist, album and each line's text, and drops lines left blank. applyToText runs
 * the same rules on one string, using the preferences stored by bindPrefs. It returns the original
 * text if the result would be blank.
 */
package com.vallatia.lyricon.hyper.lyric.processor

import android.content.SharedPreferences
import com.vallatia.lyricon.hyper.lyric.model.LyricWord
import com.vallatia.lyricon.hyper.lyric.model.RichLyricLine
import com.vallatia.lyricon.hyper.lyric.model.Song
import com.vallatia.lyricon.opencc.lite.OpenCCLite
import java.util.regex.Pattern

object LyricTextPolish {

    /**
     * Volatile so preferences set by bindPrefs on one thread are seen by applyToText on another;
     * while null, the one-argument applyToText returns its input unchanged.
     */
    @Volatile
    private var sharedPrefs: SharedPreferences? = null

    fun bindPrefs(prefs: SharedPreferences?) {
        sharedPrefs = prefs
    }

    fun applyToText(raw: String): String {
        val p = sharedPrefs ?: return raw
        return applyToText(raw, p)
    }

    /**
     * Matches the opening char, any run of chars other than the closing one, then the closing
     * char; for '(' and ')', "(a(b))" matches "(a(b)" and leaves ")" behind, so nested pairs are
     * not handled as a whole.
     */
    private fun pairRegex(open: Char, close: Char): String =
        "${Pattern.quote(open.toString())}[^${Pattern.quote(close.toString())}]*" +
            Pattern.quote(close.toString())

    private val BRACKET_PAIRS: List<Pair<Char, Char>> = listOf(
        '\uFF08' to '\uFF09',  // （）
        '(' to ')',
        '\u300A' to '\u300B',  // 《》
        '\u3008' to '\u3009',  // 〈〉
        '\u3010' to '\u3011',  // 【】
        '\u3016' to '\u3017',  // 〖〗
        '[' to ']',
        '\uFF3B' to '\uFF3D',  // ［］
        '\u300C' to '\u300D',  // 「」
        '\u300E' to '\u300F',  // 『』
        '{' to '}',
        '\uFF5B' to '\uFF5D',  // ｛｝
        '<' to '>',
        '\uFF1C' to '\uFF1E',  // ＜＞
        '\u3014' to '\u3015',  // 〔〕
        '\uFE5D' to '\uFE5E',  // ﹝﹞
        '\uFE59' to '\uFE5A'   // ﹙﹚
    )

    /**
     * Lets bracketRuleFor recognise entries made only of bracket characters.
     */
    private val BRACKET_CHARS: Set<Char> = BRACKET_PAIRS.flatMap { listOf(it.first, it.second) }.toSet()

    /** 成对括号通用正则：开括号与闭括号之间不含闭括号 */
    private val BRACKET_CONTENT_SOURCE: String = BRACKET_PAIRS.joinToString("|") { pairRegex(it.first, it.second) }

    private val BRACKET_PATTERN: Regex = BRACKET_CONTENT_SOURCE.toRegex()

    /**
     * Brackets are stripped before blocked words, and both run before conversion, so blocked
     * entries match the unconverted text. A chineseMode of 0, or any mode converterFor does not
     * know, leaves the script as it is.
     */
    fun apply(song: Song, chineseMode: Int, blockedWordsRegex: String?, hideBracket: Boolean = false): Song {
        var s = song
        val userPattern = buildPattern(blockedWordsRegex)
        if (hideBracket) s = stripEverywhere(s, BRACKET_PATTERN)
        if (userPattern != null) s = stripEverywhere(s, userPattern)
        if (chineseMode == 0) return s
        return convertChinese(s, chineseMode)
    }

    /**
     * If reading a preference or processing throws, the untouched song is returned; an empty
     * blocked-words string yields no pattern.
     */
    fun applyFromPrefs(song: Song, prefs: SharedPreferences?): Song {
        if (prefs == null) return song
        return runCatching {
            apply(
                song,
                chineseMode = prefs.getInt("key_hook_chinese_conversion_mode", 0),
                blockedWordsRegex = prefs.getString("key_hook_blocked_words_regex", ""),
                hideBracket = prefs.getBoolean("key_hook_hide_bracket_content", false)
            )
        }.getOrDefault(song)
    }

    /** 对一段纯文本应用与歌词行同一套规则 */
    fun applyToText(raw: String, prefs: SharedPreferences): String {
        // s keeps the input for the fallback: "(Intro)" with hideBracket on becomes blank, so
        // "(Intro)" is returned unchanged.
        var s = raw
        val hideBracket = prefs.getBoolean("key_hook_hide_bracket_content", false)
        var result: String = raw
        if (hideBracket) {
            result = BRACKET_PATTERN.replace(raw, "")
        }
        val pattern = buildPattern(prefs.getString("key_hook_blocked_words_regex", null))
        if (pattern != null) {
            result = pattern.replace(result, "")
        }
        val mode = prefs.getInt("key_hook_chinese_conversion_mode", 0)
        if (mode != 0) {
            val conv = converterFor(mode)
            if (conv != null) result = conv(result)
        }
        // Removing a blocked word from inside brackets can leave "()" behind, so empty pairs are
        // removed before trimming.
        result = cleanEmptyBrackets(result).trim()
        return if (result.isBlank()) s else result
    }

    private fun stripEverywhere(song: Song, pattern: Regex): Song {
        val s = stripMetadata(song, pattern)
        val lyrics = s.lyrics ?: return s
        // Lines without text pass through as they are.
        val filtered = lyrics.mapNotNull { line ->
            val lineText = line.text ?: return@mapNotNull line
            val cleaned = cleanEmptyBrackets(pattern.replace(lineText, "")).trim()
            // A line reduced to nothing is removed, so the list can shrink.
            if (cleaned.isBlank()) return@mapNotNull null
            if (cleaned == lineText) return@mapNotNull line
            // Word timing survives only if the words that do not match join to exactly the cleaned
            // text. Words ["Hello", "(live)"] give "Hello", which equals the trimmed "Hello", so
            // timing is kept; any mismatch sets words to null.
            val cleanedWords = line.words
                ?.filter { word -> word.text?.let { !pattern.containsMatchIn(it) } ?: true }
                ?.takeIf { words -> words.joinToString("") { it.text.orEmpty() } == cleaned }
            line.copy(text = cleaned, words = cleanedWords)
        }
        // If every line is the same instance, the song is returned without copying.
        if (filtered.size == lyrics.size && filtered.indices.all { filtered[it] === lyrics[it] }) return s
        return s.copy(lyrics = filtered)
    }

    /**
     * Entries are split on newline, fullwidth comma and ASCII comma. Each becomes a bracket rule
     * or quoted literal text, so regex syntax in an entry is matched literally. "live, 【】" becomes
     * a literal "live" or any 【…】 span; if compilation fails, null is returned and filtering is
     * skipped.
     */
    private fun buildPattern(raw: String?): Regex? {
        if (raw.isNullOrEmpty()) return null
        val entries = raw
            .split('\n', '\uFF0C', ',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        if (entries.isEmpty()) return null

        val parts = entries.map { entry ->
            bracketRuleFor(entry) ?: Pattern.quote(entry)
        }
        return runCatching { parts.joinToString("|").toRegex() }.getOrNull()
    }

    /**
     * Literal adjacent pairs such as "()" and "【】".
     */
    private val EMPTY_BRACKETS: List<String> = BRACKET_PAIRS.map { "${it.first}${it.second}" }

    private fun cleanEmptyBrackets(text: String): String {
        var result = text
        for (empty in EMPTY_BRACKETS) {
            result = result.replace(empty, "")
        }
        return result
    }

    private fun bracketRuleFor(entry: String): String? {
        // The entry 括号 expands to every bracket pair.
        if (entry == "括号") return BRACKET_CONTENT_SOURCE
        if (entry.isEmpty() || !entry.all { it in BRACKET_CHARS }) return null
        // One bracket char, or one matching open-close pair, picks that pair: "》" gives the 《…》
        // rule. A mix such as "(]" matches no pair and falls back to literal text.
        val raw = BRACKET_PAIRS.firstOrNull { p ->
            entry == p.first.toString() || entry == p.second.toString() || entry == "${p.first}${p.second}"
        } ?: return null
        return pairRegex(raw.first, raw.second)
    }

    private fun stripMetadata(song: Song, pattern: Regex): Song {
        val cleanedName = cleanMetadataText(pattern, song.name)
        val cleanedArtist = cleanMetadataText(pattern, song.artist)
        val cleanedAlbum = cleanMetadataText(pattern, song.album)
        // Returns the same instance when nothing changed.
        if (cleanedName == song.name && cleanedArtist == song.artist && cleanedAlbum == song.album) return song
        return song.copy(
            name = cleanedName ?: song.name,
            artist = cleanedArtist ?: song.artist,
            album = cleanedAlbum ?: song.album
        )
    }

    private fun cleanMetadataText(pattern: Regex, text: String?): String? {
        if (text.isNullOrEmpty()) return null
        val cleaned = cleanEmptyBrackets(pattern.replace(text, "")).trim()
        return cleaned.takeIf { it.isNotBlank() }
    }

    private fun convertChinese(song: Song, mode: Int): Song {
        val converter = converterFor(mode) ?: return song

        // Converts every line text field, including translation, secondary and roma, and the text
        // of each word.
        val lyrics = song.lyrics?.map { line ->
            line.copy(
                text = line.text?.let(converter),
                words = line.words?.map { it.convertTexts(converter) },
                translation = line.translation?.let(converter),
                translationWords = line.translationWords?.map { it.convertTexts(converter) },
                secondary = line.secondary?.let(converter),
                secondaryWords = line.secondaryWords?.map { it.convertTexts(converter) },
                roma = line.roma?.let(converter)
            )
        }

        return song.copy(
            name = song.name?.let(converter),
            artist = song.artist?.let(converter),
            album = song.album?.let(converter),
            lyrics = lyrics
        )
    }

    /**
     * Mode 1 converts to Simplified and mode 2 to Traditional; any other value returns null, which
     * both callers treat as no conversion.
     */
    private fun converterFor(mode: Int): ((String) -> String)? = when (mode) {
        1 -> ::toSimplified
        2 -> ::toTraditional
        else -> null
    }

    private fun LyricWord.convertTexts(converter: (String) -> String): LyricWord =
        copy(text = text?.let(converter))

    private fun toTraditional(text: String): String =
        OpenCCLite::Companion.get().s2T.convert(text)

    private fun toSimplified(text: String): String =
        OpenCCLite::Companion.get().t2S.convert(text)
}

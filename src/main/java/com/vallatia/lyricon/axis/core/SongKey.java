/*
 * Builds loose comparison keys for songs. Titles lose bracketed parts and spaces, artists are cut
 * to the first listed name, and both are lowercased. of joins these with the whole-second
 * duration, while sameSong compares titles only.
 */
package com.vallatia.lyricon.axis.core;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class SongKey {

	public static final @NotNull SongKey INSTANCE = new SongKey();

	private SongKey() {
	}

	private static final @NotNull Regex bracket = new Regex("[（(【\\[].*?[)）】\\]]");

	/**
	 * Bracket pairs may mix kinds, as in "(Live】". For example, "Song (Live) Ver" becomes
	 * "songver".
	 */
	public static @NotNull String normalizeTitle(@NotNull String title) {
		return StringsKt.trim(
			StringsKt.replace(StringsKt.replace(bracket.replace(title, ""), " ", "", false), "　", "", false)
		).toString().toLowerCase(Locale.ROOT);
	}

	public static @NotNull String normalizeArtist(@NotNull String artist) {
		Object obj = CollectionsKt.firstOrNull(StringsKt.split(artist, new String[]{",", "/", "&", "、", "，"}, false, 0));
		if (obj != null) {
			obj = StringsKt.trim((String) obj).toString().toLowerCase(Locale.ROOT);
		}
		return obj == null ? "" : (String) obj;
	}

	/**
	 * The duration is cut to whole seconds, so 215999 ms gives a key ending in "|215".
	 */
	public static @NotNull String of(@NotNull String title, @NotNull String artist, long durationMs) {
		return normalizeTitle(title) + "|" + normalizeArtist(artist) + "|" + (durationMs / 1000L);
	}

	/**
	 * Empty normalized titles never match. "Hello" and "Hello (Live)" both normalize to "hello"
	 * and so match.
	 */
	public static boolean sameSong(@NotNull String a, @NotNull String b) {
		String ta = normalizeTitle(a);
		String tb = normalizeTitle(b);
		return (ta.length() != 0 && tb.length() != 0)
			&& (ta.equals(tb) || StringsKt.contains(ta, tb, false) || StringsKt.contains(tb, ta, false));
	}
}

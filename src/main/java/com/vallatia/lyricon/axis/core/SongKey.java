package com.vallatia.lyricon.axis.core;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import unnamed.CollectionSort;
import unnamed.RegexPattern;
import unnamed.StringQuery;
import unnamed.StringSuffix;

public final class SongKey {

	public static final @NotNull SongKey INSTANCE = new SongKey();

	private SongKey() {
	}

	/**
	 * Non-greedy match from any opening bracket to the next closing one, full- or half-width, so
	 * mixed pairs like "(live】" are removed too.
	 */
	private static final @NotNull RegexPattern bracket = new RegexPattern("[（(【\\[].*?[)）】\\]]");

	/**
	 * Drops bracketed parts and both ASCII and full-width spaces, then lowercases. "Song (Live)
	 * Ver" becomes "songver".
	 */
	public final @NotNull String normalizeTitle(@NotNull String title) {
		return StringQuery.trim(
			StringSuffix.replace(StringSuffix.replace(bracket.replace(title, ""), " ", ""), "　", "")
		).toString().toLowerCase(Locale.ROOT);
	}

	public final @NotNull String normalizeArtist(@NotNull String artist) {
		// Only the artist before the first separator counts. An empty split gives "".
		Object obj = CollectionSort.firstOrNull(StringQuery.split(artist, new String[]{",", "/", "&", "、", "，"}));
		if (obj != null) {
			obj = StringQuery.trim((String) obj).toString().toLowerCase(Locale.ROOT);
		}
		return obj == null ? "" : (String) obj;
	}

	public final @NotNull String of(@NotNull String title, @NotNull String artist, long durationMs) {
		// Duration is truncated to whole seconds. ("Song (Live)", 215900) gives "song|…|215".
		return normalizeTitle(title) + "|" + normalizeArtist(artist) + "|" + (durationMs / 1000L);
	}

	public final boolean sameSong(@NotNull String a, @NotNull String b) {
		String ta = normalizeTitle(a);
		String tb = normalizeTitle(b);
		// An empty normalized title never matches. Otherwise either title containing the other
		// counts, so "song" matches "lovesong".
		return (ta.length() != 0 && tb.length() != 0)
			&& (ta.equals(tb) || StringQuery.contains(ta, tb, false) || StringQuery.contains(tb, ta, false));
	}
}

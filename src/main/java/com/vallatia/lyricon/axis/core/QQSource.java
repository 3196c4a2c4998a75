/*
 * Searches a remote song service and fetches lyrics from it. Both requests go through
 * LyricSearch.hosted and LyricSearch.get$app, using a fixed referer and this source's name. search
 * walks the JSON path data.song.list and turns each entry into a WebSong; if any level of that
 * path is missing, it returns an empty list. fetch sends its id as the songmid parameter, the same
 * field search stores in each WebSong. It then parses the returned lyric text into lines and
 * optional timestamps and wraps them in a LyricDoc.
 */
package com.vallatia.lyricon.axis.core;

import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

public final class QQSource implements LyricSource {

	public static final @NotNull QQSource INSTANCE = new QQSource();

	private QQSource() {
	}

	/**
	 * Returned by getName and stamped on every WebSong and LyricDoc this source builds.
	 */
	private static final @NotNull String name = "qq";

	@Override
	public @NotNull String getName() {
		return name;
	}

	private static final @NotNull String SEARCH = "https://c.y.qq.com/soso/fcgi-bin/client_search_cp";
	private static final @NotNull String LYRIC = "https://c.y.qq.com/lyric/fcgi-bin/fcg_query_lyric_new.fcg";
	private static final @NotNull String REFERER = "https://y.qq.com/";

	@Override
	public @Nullable Object search(@NotNull String keyword, long durationMs, @NotNull Continuation $completion) throws MalformedURLException, ProtocolException, JSONException {
		LyricSearch L = LyricSearch.INSTANCE;
		// Only the keyword is encoded; the format and the count are fixed, so the request asks for
		// up to ten results.
		String url = L.hosted(SEARCH) + "?w=" + L.enc$app(keyword) + "&format=json&n=10";
		JSONObject root = new JSONObject(L.get$app(url, REFERER, getName()).getBody());
		JSONObject data = root.optJSONObject("data");
		if (data == null) return Collections.emptyList();
		JSONObject song = data.optJSONObject("song");
		if (song == null) return Collections.emptyList();
		JSONArray list = song.optJSONArray("list");
		if (list == null) return Collections.emptyList();
		Collection dest = new ArrayList();
		int len = list.length();
		for (int i = 0; i < len; i++) {
			// Entries that are not JSON objects are skipped, so the result can be shorter than the
			// array.
			JSONObject it = list.optJSONObject(i);
			if (it != null) {
				String str;
				// Only the first singer's name is kept; a missing array, an empty one or a
				// non-object first entry each give an empty artist.
				JSONArray arr = it.optJSONArray("singer");
				if (arr == null) {
					str = "";
				} else if (arr.length() <= 0) {
					str = "";
				} else {
					JSONObject obj = arr.optJSONObject(0);
					String name = obj != null ? obj.optString("name") : null;
					str = name == null ? "" : name;
				}
				String mid = it.optString("songmid");
				String title = it.optString("songname");
				String album = it.optString("albumname");
				// interval is multiplied by 1000, so 215 becomes 215000 ms; a missing interval
				// gives 0.
				dest.add(new WebSong(
					getName(),
					mid == null ? "" : mid,
					title == null ? "" : title,
					str,
					album == null ? "" : album,
					it.optLong("interval") * 1000L
				));
			}
		}
		return dest;
	}

	@Override
	public @Nullable Object fetch(@NotNull String id, @NotNull Continuation $completion) throws MalformedURLException, ProtocolException, JSONException {
		// A blank id returns null before any request is made.
		if (StringsKt.isBlank(id)) return null;
		LyricSearch L = LyricSearch.INSTANCE;
		JSONObject root = new JSONObject(L.get$app(L.hosted(LYRIC) + "?songmid=" + id + "&format=json&nobase64=1", REFERER, getName()).getBody());
		String lyric = root.optString("lyric");
		if (lyric == null) lyric = "";
		LyricSearch.ParsedLrc parsed = L.parseLrc(lyric);
		List lines = parsed.getLines();
		// When parseLrc finds no lines, clean(lyric) is tried instead; the parsed times and offset
		// are still passed along with those fallback lines.
		if (lines.isEmpty()) lines = L.clean(lyric);
		if (lines.isEmpty()) return null;
		String name = getName();
		List times = parsed.getTimes();
		// timestamps are kept only when at least one of them is present
		if (times != null && !times.isEmpty()) {
			boolean hasTime = false;
			for (Object next : times) {
				if (next != null) {
					hasTime = true;
					break;
				}
			}
			// A list whose entries are all null becomes null, so LyricDoc only ever gets a times
			// list holding at least one value.
			if (!hasTime) times = null;
		} else times = null;
		// no word times: the third and fourth arguments are the defaults (null, false)
		return new LyricDoc(
			name,
			lines,
			null,
			false,
			times,
			parsed.getOffsetMs()
		);
	}
}

/*
 * Lyric source for a remote web API, reached through LyricSearch helpers that build the URL,
 * encode the query and perform the GET with a referer. search sends the query and maps the
 * returned song objects to WebSong entries. fetch downloads the lyric JSON for one song id. It
 * prefers the word-timed klyric text parsed by QrcParser and falls back to the line-timed lrc text
 * parsed by LyricSearch.parseLrc. Both methods do their work directly within the call and do not
 * use the continuation.
 */
package com.vallatia.lyricon.axis.core;

import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

/** 网易云：klyric(QRC) 优先，lrc 兜底。 */
public final class NeteaseSource implements LyricSource {
    private NeteaseSource() {}

    public static final NeteaseSource INSTANCE = new NeteaseSource();

    private static final String name = "netease";
    private static final String SEARCH = "https://music.163.com/api/search/get/web";
    private static final String LYRIC = "https://music.163.com/api/song/lyric";
    private static final String REFERER = "https://music.163.com/";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object search(String name, long durationMs, Continuation continuation) throws MalformedURLException, ProtocolException, JSONException {
        // The query is encoded, while type=1 and limit=10 are sent unchanged on every request.
        String url = LyricSearch.INSTANCE.hosted(SEARCH) + "?s=" + LyricSearch.INSTANCE.enc$app(name) + "&type=1&limit=10";
        String body = LyricSearch.INSTANCE.get$app(url, REFERER, getName()).getBody();
        JSONObject root = new JSONObject(body);
        JSONObject result = root.optJSONObject("result");
        JSONArray songs = result != null ? result.optJSONArray("songs") : null;
        List<WebSong> out = new ArrayList<WebSong>();
        // A missing result object or songs array gives an empty list.
        if (songs == null) return Collections.emptyList();
        int i = 0, len = songs.length();
        while (i < len) {
            // Non-object entries are skipped. i is advanced before the check, so continue cannot
            // repeat the same index.
            JSONObject s = songs.optJSONObject(i);
            i++;
            if (s == null) continue;
            JSONArray artists = s.optJSONArray("artists");
            String artist = "";
            // Only the first artist's name is kept, and a missing name becomes an empty string.
            if (artists != null && artists.length() > 0) {
                JSONObject a0 = artists.optJSONObject(0);
                String optString = a0 != null ? a0.optString("name") : null;
                artist = optString != null ? optString : "";
            }
            String songName = s.optString("name");
            if (songName == null) songName = "";
            JSONObject album = s.optJSONObject("album");
            String albumName = album != null ? album.optString("name") : null;
            if (albumName == null) albumName = "";
            // The numeric id becomes a decimal string, the form fetch later inserts into the lyric
            // URL. A missing id or duration reads as 0.
            out.add(new WebSong(getName(), String.valueOf(s.optLong("id")), songName, artist, albumName, s.optLong("duration")));
        }
        return (List)out;
    }

    @Override
    public Object fetch(String originalId, Continuation continuation) throws MalformedURLException, ProtocolException {
        // originalId is appended to the query without encoding, and the lv, kv and tv parameters
        // are fixed.
        String url = LyricSearch.INSTANCE.hosted(LYRIC) + "?id=" + originalId + "&lv=1&kv=1&tv=-1";
        String body = LyricSearch.INSTANCE.get$app(url, REFERER, getName()).getBody();
        Object root;
        // Unparseable JSON is caught and wrapped as a Result failure, so fetch returns null
        // instead of throwing.
        try {
            root = new JSONObject(body);
        } catch (Throwable e) {
            root = ResultKt.createFailure(e);
        }
        JSONObject jSONObject = root instanceof Result.Failure ? null : (JSONObject)root;
        if (jSONObject == null) return null;
        JSONObject root2 = jSONObject;
        // 1) klyric QRC 优先（逐字）
        JSONObject klyricObj = root2.optJSONObject("klyric");
        String klyric = klyricObj != null ? klyricObj.optString("lyric") : null;
        if (klyric == null) klyric = "";
        Object qrcResult;
        // A QrcParser failure on a missing or malformed klyric is likewise captured, and control
        // falls through to the lrc path.
        try {
            qrcResult = QrcParser.INSTANCE.parse(klyric);
        } catch (Throwable e) {
            qrcResult = ResultKt.createFailure(e);
        }
        QrcParser.QrcDoc doc = qrcResult instanceof Result.Failure ? null : (QrcParser.QrcDoc)qrcResult;
        if (doc != null && !doc.getLines().isEmpty()) {
            // The word-timing flag is true exactly when the parsed word times are non-null, and
            // the offset is 0 on this path.
            return new
                      LyricDoc(getName(), doc.getLines(), doc.getWordTimes(), doc.getWordTimes() != null, doc.getLineTimes(), 0L);
        }
        // 2) 回退普通 lrc（按行）
        JSONObject lrcObj = root2.optJSONObject("lrc");
        String lrcText = lrcObj != null ? lrcObj.optString("lyric") : null;
        if (lrcText == null) lrcText = "";
        LyricSearch.ParsedLrc parsed = LyricSearch.INSTANCE.parseLrc(lrcText);
        if (!parsed.getLines().isEmpty()) {
            // The lrc path carries no word times and keeps the offset parsed from the lrc text.
            return new
                    LyricDoc(getName(), parsed.getLines(), null, false, parsed.getTimes(), parsed.getOffsetMs());
        }
        // Null means neither klyric nor lrc produced any lines.
        return null;
    }
}

/*
 * Shared store constants and lookups: the protocol number, two maps keyed by wire ids (one to
 * display names and one to built-in drawables), and formatters for names and byte sizes. Both maps
 * are filled once in static initializers and cover the same ids, so adding an id means adding it
 * to each. An app may appear under both a "player-" id and a bare id with different names.
 * storeDisplayName falls back to the raw id, while a missing icon comes back as null from the map
 * getter.
 */
package com.vallatia.lyricon.app.store;

import com.vallatia.lyricon.app.R;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class StoreModelKt {
  // 商店协议版本。
  public static final int STORE_PROTOCOL = 1;

  // 线协议 id → 展示名。
  private static final Map<String, String> DISPLAY_NAMES;

  static {
    // Built with Kotlin mapOf, which keeps insertion order and, if a key repeats, keeps only the
    // value from the last pair, so a duplicated id here would quietly drop its earlier name. Names
    // are literal strings, not resource lookups.
    DISPLAY_NAMES = MapsKt.mapOf(new Pair[]{new Pair<>("player-qishui", "汽水音乐歌词 Provider"), new Pair<>("player-kugou", "酷狗音乐歌词 Provider"),
        new Pair<>("kuwo-music", "酷我音乐歌词 Provider"), new Pair<>("player-qq", "QQ 音乐歌词 Provider"),
        new Pair<>("player-netease", "网易云 / 荣耀云音乐歌词 Provider"), new Pair<>("player-apple", "Apple Music Lyric Provider"),
        new Pair<>("player-spotify", "Spotify Lyric Provider"), new Pair<>("player-salt", "Salt Player Lyric Provider"),
        new Pair<>("player-cone", "ConePlayer Lyric Provider"), new Pair<>("player-lx", "LX Music Lyric Provider"),
        new Pair<>("player-poweramp", "Poweramp Lyric Provider"), new Pair<>("player-readify", "Readify"),
        new Pair<>("universal-provider", "通用播放器Provider"),
        new Pair<>("artwork-provider-am", "Dynamic Artwork Provider"),
        new Pair<>("qishui", "汽水音乐歌词支持"),
        new Pair<>("kugou", "酷狗音乐歌词支持"),
        new Pair<>("kuwo", "酷我音乐歌词支持"),
        new Pair<>("qq-music", "QQ音乐歌词提供"),
        new Pair<>("qq-music-hd", "QQ音乐HD歌词提供"),
        new Pair<>("qq-music-free", "QQ音乐简洁版歌词支持"),
        new Pair<>("163-music", "网易云音乐歌词支持"),
        new Pair<>("apple-music", "Apple Music Provider"),
        new Pair<>("spotify", "Spotify歌词支持"),
        new Pair<>("poweramp", "PowerAmp Lyric Provider"),
        new Pair<>("lx", "洛雪音乐歌词支持"),
        new Pair<>("symfonium", "Symfonium Server"),
        new Pair<>("gramophone", "Gramophone歌词支持"),
        new Pair<>("retro", "Retro Music歌词支持"),
        new Pair<>("splayer", "SPlayer歌词支持"),
        new Pair<>("music-free", "MusicFree歌词支持"),
        new Pair<>("feiniu", "飞牛音乐歌词提供"),
        new Pair<>("bodian", "波点音乐歌词支持"),
        new Pair<>("car-provider", "车载歌词支持"),
        new Pair<>("cloud-provider", "云歌词支持"),
        new Pair<>("meizu-provider", "魅族歌词支持"),
        new Pair<>("miui-music", "小米音乐歌词支持")
    });
  }

  // 线协议 id → 商店卡片图标（内置 drawable）。
  private static final Map<String, Integer> STORE_ICONS;

  static {
    // Several ids map to one drawable: player-qq, qq-music, qq-music-hd and qq-music-free all use
    // store_icon_qq, and 163-music shares store_icon_netease with player-netease.
    STORE_ICONS = MapsKt.mapOf(new Pair[]{new Pair<>("player-qishui", Integer.valueOf(R.drawable.store_icon_qishui)),
        new Pair<>("player-kugou", Integer.valueOf(R.drawable.store_icon_kugou)),
        new Pair<>("kuwo-music", Integer.valueOf(R.drawable.store_icon_kuwo)),
        new Pair<>("player-qq", Integer.valueOf(R.drawable.store_icon_qq)),
        new Pair<>("player-netease", Integer.valueOf(R.drawable.store_icon_netease)),
        new Pair<>("player-apple", Integer.valueOf(R.drawable.store_icon_apple)),
        new Pair<>("player-spotify", Integer.valueOf(R.drawable.store_icon_spotify)),
        new Pair<>("player-salt", Integer.valueOf(R.drawable.store_icon_salt)),
        new Pair<>("player-cone", Integer.valueOf(R.drawable.store_icon_cone)),
        new Pair<>("player-lx", Integer.valueOf(R.drawable.store_icon_lx)),
        new Pair<>("player-poweramp", Integer.valueOf(R.drawable.store_icon_poweramp)),
        new Pair<>("universal-provider", Integer.valueOf(R.drawable.store_icon_universal)),
        new Pair<>("artwork-provider-am", Integer.valueOf(R.drawable.store_icon_artwork)),
        new Pair<>("qishui", Integer.valueOf(R.drawable.store_icon_qishui)),
        new Pair<>("kugou", Integer.valueOf(R.drawable.store_icon_kugou)),
        new Pair<>("kuwo", Integer.valueOf(R.drawable.store_icon_kuwo)),
        new Pair<>("qq-music", Integer.valueOf(R.drawable.store_icon_qq)),
        new Pair<>("qq-music-hd", Integer.valueOf(R.drawable.store_icon_qq)),
        new Pair<>("qq-music-free", Integer.valueOf(R.drawable.store_icon_qq)),
        new Pair<>("163-music", Integer.valueOf(R.drawable.store_icon_netease)),
        new Pair<>("apple-music", Integer.valueOf(R.drawable.store_icon_apple)),
        new Pair<>("spotify", Integer.valueOf(R.drawable.store_icon_spotify)),
        new Pair<>("poweramp", Integer.valueOf(R.drawable.store_icon_poweramp)),
        new Pair<>("lx", Integer.valueOf(R.drawable.store_icon_lx)),
        new Pair<>("player-readify", Integer.valueOf(R.drawable.store_icon_readify)),
        new Pair<>("bodian", Integer.valueOf(R.drawable.store_icon_bodian)),
        new Pair<>("feiniu", Integer.valueOf(R.drawable.store_icon_feiniu)),
        new Pair<>("music-free", Integer.valueOf(R.drawable.store_icon_musicfree)),
        new Pair<>("gramophone", Integer.valueOf(R.drawable.store_icon_gramophone)),
        new Pair<>("retro", Integer.valueOf(R.drawable.store_icon_retro)),
        new Pair<>("symfonium", Integer.valueOf(R.drawable.store_icon_symfonium)),
        new Pair<>("splayer", Integer.valueOf(R.drawable.store_icon_splayer)),
        new Pair<>("car-provider", Integer.valueOf(R.drawable.store_icon_car)),
        new Pair<>("cloud-provider", Integer.valueOf(R.drawable.store_icon_cloud)),
        new Pair<>("meizu-provider", Integer.valueOf(R.drawable.store_icon_meizu)),
        new Pair<>("miui-music", Integer.valueOf(R.drawable.store_icon_xiaomi))});
  }

  /**
   * Returns the map itself; looking up an id not listed gives null, so callers need their own
   * fallback icon.
   */
  public static Map<String, Integer> getSTORE_ICONS() {
    return STORE_ICONS;
  }

  // 线协议 id → 人话名；未收录 → 原样（兜底）。
  public static String storeDisplayName(String raw) {
    // A null id throws NullPointerException before the lookup.
    raw.getClass();
    // Unlisted ids come back unchanged: "kugou" gives "酷狗音乐歌词支持", while "kugou-lite" is shown as
    // "kugou-lite".
    String mapped = DISPLAY_NAMES.get(raw);
    return mapped == null ? raw : mapped;
  }

  /**
   * Uses binary units, where 1 KB is 1,024 bytes and 1 MB is 1,048,576 bytes. Zero or negative
   * sizes are shown as unknown.
   */
  public static String storeSizeText(long bytes) {
    long KB = 1024L;
    long MB = 1024L * 1024L;
    if (bytes <= 0) return "体积未知";
    // Integer division truncates: 1,500 bytes gives "1 KB", and anything under 1,024 bytes gives
    // "0 KB".
    if (bytes < MB) return (bytes / KB) + " KB";
    // From 1 MB up the size has one decimal place: 1,572,864 bytes gives "1.5 MB". With no Locale
    // argument, the default locale picks the decimal separator.
    return String.format("%.1f MB", new Object[]{(double) bytes / (double) MB});
  }
}

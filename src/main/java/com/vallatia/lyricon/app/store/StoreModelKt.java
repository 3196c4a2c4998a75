package com.vallatia.lyricon.app.store;

import com.vallatia.lyricon.app.R;

import java.util.Map;

import unnamed.ColorLut;
import unnamed.MapKit;

public final class StoreModelKt {
  // 商店协议版本。
  public static final int STORE_PROTOCOL = 1;

  // 线协议 id → 展示名。
  private static final Map<String, String> DISPLAY_NAMES;

  static {
    // Ids come in two schemes, "player-*" style and bare names, and several ids map to related
    // names. Any id not listed falls back to itself in storeDisplayName.
    DISPLAY_NAMES = MapKit.mapOf(new ColorLut[]{new ColorLut("player-qishui", "汽水音乐歌词 Provider"), new ColorLut("player-kugou", "酷狗音乐歌词 Provider"),
        new ColorLut("kuwo-music", "酷我音乐歌词 Provider"), new ColorLut("player-qq", "QQ 音乐歌词 Provider"),
        new ColorLut("player-netease", "网易云 / 荣耀云音乐歌词 Provider"), new ColorLut("player-apple", "Apple Music Lyric Provider"),
        new ColorLut("player-spotify", "Spotify Lyric Provider"), new ColorLut("player-salt", "Salt Player Lyric Provider"),
        new ColorLut("player-cone", "ConePlayer Lyric Provider"), new ColorLut("player-lx", "LX Music Lyric Provider"),
        new ColorLut("player-poweramp", "Poweramp Lyric Provider"), new ColorLut("player-readify", "Readify"),
        new ColorLut("universal-provider", "通用播放器Provider"),
        new ColorLut("artwork-provider-am", "Dynamic Artwork Provider"),
        new ColorLut("qishui", "汽水音乐歌词支持"),
        new ColorLut("kugou", "酷狗音乐歌词支持"),
        new ColorLut("kuwo", "酷我音乐歌词支持"),
        new ColorLut("qq-music", "QQ音乐歌词提供"),
        new ColorLut("qq-music-hd", "QQ音乐HD歌词提供"),
        new ColorLut("qq-music-free", "QQ音乐简洁版歌词支持"),
        new ColorLut("163-music", "网易云音乐歌词支持"),
        new ColorLut("apple-music", "Apple Music Provider"),
        new ColorLut("spotify", "Spotify歌词支持"),
        new ColorLut("poweramp", "PowerAmp Lyric Provider"),
        new ColorLut("lx", "洛雪音乐歌词支持"),
        new ColorLut("symfonium", "Symfonium Server"),
        new ColorLut("gramophone", "Gramophone歌词支持"),
        new ColorLut("retro", "Retro Music歌词支持"),
        new ColorLut("splayer", "SPlayer歌词支持"),
        new ColorLut("music-free", "MusicFree歌词支持"),
        new ColorLut("feiniu", "飞牛音乐歌词提供"),
        new ColorLut("bodian", "波点音乐歌词支持"),
        new ColorLut("car-provider", "车载歌词支持"),
        new ColorLut("cloud-provider", "云歌词支持"),
        new ColorLut("meizu-provider", "魅族歌词支持"),
        new ColorLut("miui-music", "小米音乐歌词支持")
    });
  }

  // 线协议 id → 商店卡片图标（内置 drawable）。
  private static final Map<String, Integer> STORE_ICONS;

  static {
    // Holds the same 36 ids as DISPLAY_NAMES. Several ids share one drawable, e.g. "player-qq",
    // "qq-music", "qq-music-hd" and "qq-music-free" all use store_icon_qq.
    STORE_ICONS = MapKit.mapOf(new ColorLut[]{new ColorLut("player-qishui", Integer.valueOf(R.drawable.store_icon_qishui)),
        new ColorLut("player-kugou", Integer.valueOf(R.drawable.store_icon_kugou)),
        new ColorLut("kuwo-music", Integer.valueOf(R.drawable.store_icon_kuwo)),
        new ColorLut("player-qq", Integer.valueOf(R.drawable.store_icon_qq)),
        new ColorLut("player-netease", Integer.valueOf(R.drawable.store_icon_netease)),
        new ColorLut("player-apple", Integer.valueOf(R.drawable.store_icon_apple)),
        new ColorLut("player-spotify", Integer.valueOf(R.drawable.store_icon_spotify)),
        new ColorLut("player-salt", Integer.valueOf(R.drawable.store_icon_salt)),
        new ColorLut("player-cone", Integer.valueOf(R.drawable.store_icon_cone)),
        new ColorLut("player-lx", Integer.valueOf(R.drawable.store_icon_lx)),
        new ColorLut("player-poweramp", Integer.valueOf(R.drawable.store_icon_poweramp)),
        new ColorLut("universal-provider", Integer.valueOf(R.drawable.store_icon_universal)),
        new ColorLut("artwork-provider-am", Integer.valueOf(R.drawable.store_icon_artwork)),
        new ColorLut("qishui", Integer.valueOf(R.drawable.store_icon_qishui)),
        new ColorLut("kugou", Integer.valueOf(R.drawable.store_icon_kugou)),
        new ColorLut("kuwo", Integer.valueOf(R.drawable.store_icon_kuwo)),
        new ColorLut("qq-music", Integer.valueOf(R.drawable.store_icon_qq)),
        new ColorLut("qq-music-hd", Integer.valueOf(R.drawable.store_icon_qq)),
        new ColorLut("qq-music-free", Integer.valueOf(R.drawable.store_icon_qq)),
        new ColorLut("163-music", Integer.valueOf(R.drawable.store_icon_netease)),
        new ColorLut("apple-music", Integer.valueOf(R.drawable.store_icon_apple)),
        new ColorLut("spotify", Integer.valueOf(R.drawable.store_icon_spotify)),
        new ColorLut("poweramp", Integer.valueOf(R.drawable.store_icon_poweramp)),
        new ColorLut("lx", Integer.valueOf(R.drawable.store_icon_lx)),
        new ColorLut("player-readify", Integer.valueOf(R.drawable.store_icon_readify)),
        new ColorLut("bodian", Integer.valueOf(R.drawable.store_icon_bodian)),
        new ColorLut("feiniu", Integer.valueOf(R.drawable.store_icon_feiniu)),
        new ColorLut("music-free", Integer.valueOf(R.drawable.store_icon_musicfree)),
        new ColorLut("gramophone", Integer.valueOf(R.drawable.store_icon_gramophone)),
        new ColorLut("retro", Integer.valueOf(R.drawable.store_icon_retro)),
        new ColorLut("symfonium", Integer.valueOf(R.drawable.store_icon_symfonium)),
        new ColorLut("splayer", Integer.valueOf(R.drawable.store_icon_splayer)),
        new ColorLut("car-provider", Integer.valueOf(R.drawable.store_icon_car)),
        new ColorLut("cloud-provider", Integer.valueOf(R.drawable.store_icon_cloud)),
        new ColorLut("meizu-provider", Integer.valueOf(R.drawable.store_icon_meizu)),
        new ColorLut("miui-music", Integer.valueOf(R.drawable.store_icon_xiaomi))});
  }

  /**
   * An id not in the map gets null from get, so callers need their own fallback icon.
   */
  public static Map<String, Integer> getSTORE_ICONS() {
    return STORE_ICONS;
  }

  // 线协议 id → 人话名；未收录 → 原样（兜底）。
  public static String storeDisplayName(String raw) {
    // A null id throws here instead of reaching the map.
    raw.getClass();
    String mapped = DISPLAY_NAMES.get(raw);
    // Unknown ids come back unchanged, e.g. "foo" gives "foo".
    return mapped == null ? raw : mapped;
  }

  /**
   * Uses binary units. bytes <= 0 gives "体积未知". Below 1 MiB the result is whole KB, truncated:
   * 1536 gives "1 KB" and 1023 gives "0 KB". From 1 MiB up it is one decimal: 1572864 gives "1.5
   * MB". String.format uses the default locale, so the decimal mark follows the device.
   */
  public static String storeSizeText(long bytes) {
    long KB = 1024L;
    long MB = 1024L * 1024L;
    if (bytes <= 0) return "体积未知";
    if (bytes < MB) return (bytes / KB) + " KB";
    return String.format("%.1f MB", new Object[]{(double) bytes / (double) MB});
  }
}

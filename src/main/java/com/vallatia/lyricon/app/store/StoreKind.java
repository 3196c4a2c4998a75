/*
 * Three store categories, each paired with a wire string used in protocol data and a Chinese
 * label. Companion.fromWire maps a wire string back to its constant.
 */
package com.vallatia.lyricon.app.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

// ---- 商店品类（三类）----
public enum StoreKind {
  DEDICATED_LYRICS("dedicated-lyrics", "专属播放器"),
  UNIVERSAL_LYRICS("universal-lyrics", "通用播放器"),
  ARTWORK("artwork", "动态封面");

  private static final EnumEntries<StoreKind> $ENTRIES = EnumEntriesKt.enumEntries(values());

  private final String wire;
  private final String label;

  StoreKind(String wire, String label) {
    this.wire = wire;
    this.label = label;
  }

  public static EnumEntries<StoreKind> getEntries() {
    return $ENTRIES;
  }

  public final String getWire() {
    return wire;
  }

  public final String getLabel() {
    return label;
  }

  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {}

    // 按线协议名查找品类；未知返回 null。
    public final StoreKind fromWire(String wire) {
      // A null wire string throws NullPointerException here rather than returning null.
      wire.getClass();
      // Exact, case-sensitive match: "artwork" returns ARTWORK, while "Artwork" returns null.
      for (StoreKind kind : StoreKind.getEntries()) {
        if (Intrinsics.areEqual(kind.getWire(), wire)) return kind;
      }
      return null;
    }
  }
}

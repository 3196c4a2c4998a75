/*
 * Attribution for catalog sources: a section title, an author handle, an author link and a credit
 * line for the store cards.
 */
package com.vallatia.lyricon.app.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// ---- 源归属（卡片分节与版权标注）----
public enum StoreSource {
  /**
   * UPSTREAM alone has a null sectionTitle, so readers of getSectionTitle must handle null.
   */
  UPSTREAM(null, "author-one", "https://github.com/author-one", "ColorOS 歌词源官方目录"),
  /**
   * The source counts in each credit are fixed text and do not change with the catalog contents.
   */
  TOMAKINO("词岛兼容源", "author-two", "https://github.com/author-two", "汽水、酷狗、酷我、QQ、网易云、Apple 等 21 个源"),
  ANDREA("ColorOS 歌词源", "author-one", "https://github.com/author-one", "酷我、QQ、网易云、Apple、Spotify、Salt、光锥等 14 个源");

  private static final EnumEntries<StoreSource> $ENTRIES = EnumEntriesKt.enumEntries(values());

  private final String sectionTitle;
  private final String author;
  private final String authorUrl;
  private final String credit;

  StoreSource(String sectionTitle, String author, String authorUrl, String credit) {
    this.sectionTitle = sectionTitle;
    this.author = author;
    this.authorUrl = authorUrl;
    this.credit = credit;
  }

  public final String getSectionTitle() {
    return sectionTitle;
  }

  public final String getAuthor() {
    return author;
  }

  public final String getAuthorUrl() {
    return authorUrl;
  }

  public final String getCredit() {
    return credit;
  }

  /**
   * True for every constant except UPSTREAM, that is TOMAKINO and ANDREA.
   */
  public final boolean isOwnBuild() {
    return this != UPSTREAM;
  }

  public static EnumEntries<StoreSource> getEntries() {
    return $ENTRIES;
  }
}

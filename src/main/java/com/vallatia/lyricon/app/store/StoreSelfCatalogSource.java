/*
 * Same shape as StoreColorOsCatalogSource but for the LyricProvider repositories. The single
 * INSTANCE exposes three mirror URLs of one catalog JSON, the allowed download hosts and a
 * CatalogPolicy. download forwards a URL with that host set to CatalogHttp. All fields are static
 * and set once at class load.
 */
package com.vallatia.lyricon.app.store;

import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/**
 * 自维护源的目录地址、允许的下载主机与验签策略。
 */
public final class StoreSelfCatalogSource {
  public static final StoreSelfCatalogSource INSTANCE = new StoreSelfCatalogSource();
  private StoreSelfCatalogSource() {
  }

  private static final String REPOSITORY = "example-maintainer/LyricProvider";
  private static final String GITEE_REPOSITORY = "example-mirror/LyricProvider";
  private static final String BRANCH = "store-catalog";
  private static final String PATH = "catalog/stable.json";

  /**
   * Mirrors are listed Gitee, then jsDelivr, then raw GitHub; all three share BRANCH and PATH, so
   * changing either moves every mirror.
   */
  private static final List<String> urls = CollectionsKt.listOf(new String[]{
      "https://gitee.com/example-mirror/LyricProvider/raw/" + BRANCH + "/" + PATH,
      "https://cdn.jsdelivr.net/gh/example-maintainer/LyricProvider@" + BRANCH + "/" + PATH,
      "https://raw.githubusercontent.com/example-maintainer/LyricProvider/" + BRANCH + "/" + PATH
  });

  private static final Set<String> hosts = ArraysKt.toSet(new String[]{"gitee.com", "raw.giteeusercontent.com",
      "cdn.jsdelivr.net", "raw.githubusercontent.com"});
  /**
   * Same two sets as the ColorOS source; only the StoreSource tag differs, here TOMAKINO.
   */
  private static final CatalogPolicy policy = new CatalogPolicy(SetsKt.setOf("cll-catalog-maintainer-2026a"),
      SetsKt.setOf("3131da2c57fd316fa3beb9a004404572ddd1a7dd96dfcc3866332e7e5fdaadf0"), StoreSource.TOMAKINO);

  public List<String> getUrls() {
    return urls;
  }

  public Set<String> getHosts() {
    return hosts;
  }

  public CatalogPolicy getPolicy() {
    return policy;
  }

  public byte[] download(String url) {
    return CatalogHttp.INSTANCE.download(url, hosts);
  }
}

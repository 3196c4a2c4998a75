/*
 * Fixed settings for one catalog source, exposed through the single INSTANCE: three mirror URLs of
 * the same catalog JSON, the host set that downloads are checked against, and a CatalogPolicy.
 * download passes a URL together with that host set to CatalogHttp, so every fetch made through
 * this object carries the same hosts. All fields are static and set once at class load.
 */
package com.vallatia.lyricon.app.store;

import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/**
 * ColorOS 歌词源的目录地址、允许的下载主机与验签策略。
 */
public final class StoreColorOsCatalogSource {
    public static final StoreColorOsCatalogSource INSTANCE = new StoreColorOsCatalogSource();
    private StoreColorOsCatalogSource() {}

    private static final String REPOSITORY = "example-maintainer/ColorOS-Live-Lyrics-Providers";
    private static final String GITEE_REPOSITORY = "example-mirror/ColorOS-Live-Lyrics-Providers";
    private static final String BRANCH = "store-catalog";
    private static final String PATH = "catalog/stable.json";

    /**
     * Each URL is built from BRANCH and PATH, so changing either of them moves all three mirrors
     * at once.
     */
    private static final List<String> urls = CollectionsKt.listOf(new String[]{
            "https://gitee.com/example-mirror/ColorOS-Live-Lyrics-Providers/raw/" + BRANCH + "/" + PATH,
            "https://cdn.jsdelivr.net/gh/example-maintainer/ColorOS-Live-Lyrics-Providers@" + BRANCH + "/" + PATH,
            "https://raw.githubusercontent.com/example-maintainer/ColorOS-Live-Lyrics-Providers/" + BRANCH + "/" + PATH
    });

    private static final Set<String> hosts = ArraysKt.toSet(new String[]{"gitee.com", "raw.giteeusercontent.com",
            "cdn.jsdelivr.net", "raw.githubusercontent.com"});
    /**
     * Tagged StoreSource.ANDREA; StoreSelfCatalogSource builds the same two sets but tags them
     * TOMAKINO instead.
     */
    private static final CatalogPolicy policy = new CatalogPolicy(SetsKt.setOf("cll-catalog-maintainer-2026a"),
            SetsKt.setOf("3131da2c57fd316fa3beb9a004404572ddd1a7dd96dfcc3866332e7e5fdaadf0"), StoreSource.ANDREA);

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

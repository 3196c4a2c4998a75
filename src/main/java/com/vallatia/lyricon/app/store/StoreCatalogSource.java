/*
 * Fixed configuration for fetching the store catalog: two mirror URLs, the host set they share,
 * and a CatalogPolicy returned by getPolicy. download passes any URL to CatalogHttp with that host
 * set. Only these two hosts are fetched, or a host repointed by the system property that
 * CatalogHttp reads.
 */
package com.vallatia.lyricon.app.store;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class StoreCatalogSource {

	private static final String BRANCH = "store-catalog";

	private static final String PATH = "catalog/stable.json";

	private static final String REPOSITORY = "example-owner/ColorOS-Live-Lyrics-Providers";

	public static final StoreCatalogSource INSTANCE = new StoreCatalogSource();

	public static final int $stable = 8;

	private static final Set<String> hosts = SetsKt.setOf(new String[]{"cdn.jsdelivr.net", "raw.githubusercontent.com"});

	/**
	 * The two key ids are entries of StoreCatalogTrust.KEYS, which leaves out its third, sample
	 * key; the hash equals StoreCatalogTrust.RELEASE_CERT_SHA256.
	 */
	private static final CatalogPolicy policy = new CatalogPolicy(
		SetsKt.setOf(new String[]{"cll-catalog-2026a", "cll-catalog-2026b"}),
		SetsKt.setOf("ff38544ba21922c35989097fe6f2ad0bda434b4d0bb611e016d51d7862d36195"),
		StoreSource.UPSTREAM
	);

	private static final List<String> urls = CollectionsKt.listOf(
		new String[]{
			"https://cdn.jsdelivr.net/gh/example-owner/ColorOS-Live-Lyrics-Providers@store-catalog/catalog/stable.json",
			"https://raw.githubusercontent.com/example-owner/ColorOS-Live-Lyrics-Providers/store-catalog/catalog/stable.json"
		}
	);

	private StoreCatalogSource() {}

	public final byte[] download(final String u) {
		u.getClass();
		return CatalogHttp.INSTANCE.download(u, hosts);
	}

	public final Set<String> getHosts() {
		return hosts;
	}

	public final CatalogPolicy getPolicy() {
		return policy;
	}

	public final List<String> getUrls() {
		return urls;
	}
}

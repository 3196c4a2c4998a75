/*
 * Describes one store catalog entry, including the version that names its cache file, the artifact
 * being verified, and the store protocol it requires.
 */
package com.vallatia.lyricon.app.store

/** 商店清单条目 */
data class StoreEntry(
    val providerId: String,
    val kind: StoreKind,
    val applicationId: String,
    val versionName: String,
    val versionCode: Long,
    val minSdk: Int,
    val minStoreProtocol: Int,
    val sourceCommit: String,
    val releaseNotes: String?,
    val artifact: StoreArtifact,
    val displayName: String,
    val iconUrl: String? = null,
    val source: StoreSource = StoreSource.UPSTREAM,
) {
    /**
     * With the default protocol 1, an entry requiring protocol 2 is unsupported.
     */
    fun supportedBy(storeProtocol: Int = 1): Boolean =
        minStoreProtocol <= storeProtocol
}

package com.vallatia.lyricon.app.store

/**
 * Trust settings for a catalog: the signature [keyIds], the artifact [signers] and the
 * [source] the catalog comes from.
 */
public data class CatalogPolicy(
    val keyIds: Set<String>,
    val signers: Set<String>,
    val source: StoreSource = StoreSource.UPSTREAM,
)

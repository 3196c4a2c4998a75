package com.vallatia.lyricon.app.store

/**
 * Outcome of checking a fetched catalog: accepted together with its payload hash, or rejected.
 */
public sealed interface CatalogVerdict {
    /**
     * Pairs the catalog with the SHA-256 of the payload it was checked from.
     */
    public data class Accepted(
        val catalog: StoreCatalog,
        val freshness: StoreFreshness,
        val payloadSha256: String,
    ) : CatalogVerdict

    /**
     * Carries only the rejection, with no catalog.
     */
    public data class Rejected(
        public val rejection: CatalogRejection,
    ) : CatalogVerdict
}

/*
 * Catalog value holding a revision, issue and expiry epoch seconds, a channel, host names and
 * entries.
 */
package com.vallatia.lyricon.app.store

data class StoreCatalog(
    val revision: Long,
    val issuedAtEpochSeconds: Long,
    val expiresAtEpochSeconds: Long,
    val channel: String,
    val trustedHosts: Set<String>,
    val entries: List<StoreEntry>,
)

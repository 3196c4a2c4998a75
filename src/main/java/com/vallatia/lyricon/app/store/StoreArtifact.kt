/*
 * Describes a downloadable artifact by its URLs, byte size, SHA-256 and signer digests.
 */
package com.vallatia.lyricon.app.store

public data class StoreArtifact(val urls: List<String>, val bytes: Long, val sha256: String, val signerSha256: Set<String>)

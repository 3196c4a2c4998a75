/*
 * Records an installed package's version name, version code and signer SHA-256 digests.
 */
package com.vallatia.lyricon.app.store

public data class InstalledPackage(val versionName: String, val versionCode: Long, val signerSha256: Set<String>)

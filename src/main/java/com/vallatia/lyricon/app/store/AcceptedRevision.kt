package com.vallatia.lyricon.app.store

/** Revision of an accepted catalog and the SHA-256 of its payload. */
public data class AcceptedRevision(val revision: Long, val payloadSha256: String)

package com.vallatia.lyricon.app.store

/** The install session of a provider's package version. */
public data class InstallRecord(val providerId: String, val applicationId: String, val versionCode: Long, val sessionId: Int)

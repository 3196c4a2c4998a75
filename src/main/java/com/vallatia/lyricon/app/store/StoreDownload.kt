/*
 * Outcome of one download: a verified file, a mismatch with its reason, or cancellation, network
 * failure or storage failure.
 */
package com.vallatia.lyricon.app.store

import java.io.File

sealed interface StoreDownload {
    data class Verified(val file: File) : StoreDownload
    data class Mismatch(val reason: String) : StoreDownload
    data object Cancelled : StoreDownload
    data object NetworkFailed : StoreDownload
    data object StorageFailed : StoreDownload
}

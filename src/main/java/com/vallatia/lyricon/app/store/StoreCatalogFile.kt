/*
 * Stores an accepted revision and its envelope bytes as one JSON object, with the envelope
 * Base64-encoded. write replaces the file through a staging copy, read turns any failure into
 * null, and clear deletes the file.
 */
package com.vallatia.lyricon.app.store

import java.io.File
import java.io.IOException
import java.util.Base64
import org.json.JSONObject

class StoreCatalogFile(private val file: File) {
    data class Persisted(
        val accepted: AcceptedRevision,
        val envelope: ByteArray,
    )

    fun read(): Persisted? = try {
        val root = JSONObject(file.readText())
        Persisted(
            AcceptedRevision(
                revision = root.getLong("revision"),
                payloadSha256 = root.getString("payloadSha256"),
            ),
            Base64.getDecoder().decode(root.getString("envelope")),
        )
    } catch (_: Exception) {
        // A missing file, malformed JSON, an absent key or bad Base64 all end here, so an
        // unreadable file reads the same as no file.
        null
    }

    fun write(persisted: Persisted) {
        file.parentFile?.let {
            // A path with no parent skips this check; a directory that cannot be created stops the
            // write before anything is staged.
            if (!it.isDirectory && !it.mkdirs()) throw IOException("无法创建 $it")
        }
        val root = JSONObject()
            .put("revision", persisted.accepted.revision)
            .put("payloadSha256", persisted.accepted.payloadSha256)
            .put("envelope", Base64.getEncoder().encodeToString(persisted.envelope))
        // Write to a staging file first, then move it into place; fall back to copying if the rename fails.
        val staging = File(file.path + ".tmp")
        staging.writeText(root.toString())
        if (!staging.renameTo(file)) {
            staging.copyTo(file, overwrite = true)
            staging.delete()
        }
    }

    fun clear() { file.delete() }
}

package com.vallatia.lyricon.axis

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

/**
 * Documents behind content:// Uris, as the system's document picker hands them out, held in memory
 * (Robolectric can't close a file:// stream's descriptor on this JDK). The type comes from the name.
 */
class TestDocs(private val context: Context) {
    /**
     * Keyed by the name given to uri(); tests may seed bytes here directly, and writes from the
     * code under test land here too.
     */
    val files = HashMap<String, ByteArray>()

    init {
        ShadowContentResolver.registerProviderInternal(AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
            // Takes the text after the last dot; a name with no dot or no path segment falls to
            // text/plain, so "song.lrc" is served as text/plain.
            override fun getType(uri: Uri) = when (uri.lastPathSegment?.substringAfterLast('.')) {
                "zip" -> "application/zip"; "json" -> "application/json"; else -> "text/plain"
            }
            override fun insert(uri: Uri, values: ContentValues?) = null
            override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        })
    }

    fun uri(name: String): Uri {
        val uri = Uri.parse("content://$AUTHORITY/$name")
        val shadow = shadowOf(context.contentResolver)
        // Bytes are stored only when the stream is closed, and each close replaces the earlier
        // bytes for that name.
        shadow.registerOutputStreamSupplier(uri) { object : ByteArrayOutputStream() { override fun close() { files[name] = toByteArray() } } }
        // The map is read when a stream is opened, not when uri() runs, so bytes seeded after
        // uri() are still found.
        shadow.registerInputStreamSupplier(uri) { ByteArrayInputStream(files[name] ?: throw FileNotFoundException(name)) }
        return uri
    }

    /**
     * Null when nothing has been written or seeded under name.
     */
    fun text(name: String) = files[name]?.toString(Charsets.UTF_8)

    companion object { const val AUTHORITY = "axis.test.docs" }
}

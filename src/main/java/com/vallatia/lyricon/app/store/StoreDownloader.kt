/*
 * Downloads a store APK into the app cache and accepts it only when its byte count and SHA-256
 * digest match the catalog entry. download first re-measures any cached file with the entry's
 * name. Otherwise it empties the cache directory and tries each artifact URL in turn, streaming
 * into a ".part" file through fetch. fetch checks the start and post-redirect hosts, hashes while
 * writing, and stops once the declared size is exceeded. Only a part file that passes both checks
 * is renamed to the final name. Cancellation and storage errors end the loop at once, while
 * network errors and mismatches move on to the next URL.
 */
package com.vallatia.lyricon.app.store

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * 商店 APK 下载器。
 *   - 落地缓存目录（app 内部缓存/store）；
 *   - 验真不信服务器任何命名/声称：
 *       下载即边收边算 SHA-256 与真实字节数；
 *       缓存已存在即重新计算并比对；
 *   - 下载源从清单逐个尝试直到核验通过；不受信的主机一律拒绝。
 */
object StoreDownloader {

    /** 下载缓存目录 = app 内部缓存/store */
    fun cacheDir(context: Context): File = File(context.cacheDir, "store")

    /**
     * Provider id plus version code form the cache name, e.g. providerId "p" with versionCode 7
     * gives "p-7.apk", so a new version never reuses an old file.
     */
    fun fileName(entry: StoreEntry): String = "${entry.providerId}-${entry.versionCode}.apk"

    /**
     * 下载并核验；已有缓存即重新计算核验，不轻信。
     *
     * @param refreshing 返回 true 时停止下载、删除部件文件并返回 [StoreDownload.Cancelled]。
     * @param onProgress 进度回调：已读字节数与目录声明的总字节数。
     */
    fun download(
        context: Context,
        entry: StoreEntry,
        allowedHosts: Set<String>,
        refreshing: () -> Boolean = { false },
        onProgress: (Long, Long) -> Unit = { _, _ -> },
    ): StoreDownload {
        val dir = cacheDir(context)
        val target = File(dir, fileName(entry))

        // 缓存命中：重新流式计算核验
        if (target.isFile) {
            // Passing the declared size lets measure give up with null on an oversized cached file
            // instead of hashing all of it.
            val measured = measure(target, expectedBytes = entry.artifact.bytes)
            if (measured != null &&
                measured.bytes == entry.artifact.bytes &&
                measured.sha256 == entry.artifact.sha256
            ) {
                return StoreDownload.Verified(target)
            }
        }

        // If the cache directory cannot be created, no download is attempted.
        if (!dir.isDirectory && !dir.mkdirs()) return StoreDownload.StorageFailed
        // 清空缓存目录中的旧文件
        clean(context, keep = null)

        val part = File(dir, "${fileName(entry)}.part")
        // Only the first mismatch is kept; e.g. URLs [a, b] where a throws a network error and b
        // yields 10 of 12 bytes end as Mismatch with the size reason.
        var lastError: String? = null  // 首个核验失败原因
        for (url in entry.artifact.urls) {
            // Checked before each source, so cancelling between sources still removes any leftover
            // part file.
            if (refreshing()) {
                part.delete()
                return StoreDownload.Cancelled
            }
            val got = try {
                fetch(url, allowedHosts, part, entry.artifact.bytes, refreshing, onProgress)
            } catch (_: CancelledException) {
                // 用户已取消：部件不留待续拉
                part.delete()
                return StoreDownload.Cancelled
            } catch (_: StorageException) {
                // 盘空/不可写：真因透出，不伪为网络
                part.delete()
                return StoreDownload.StorageFailed
            } catch (_: Exception) {
                // 网络/IO 错：换下一源重拉
                part.delete()
                continue
            }
            // null means the stream ran past the declared size.
            if (got == null) {
                lastError = lastError ?: "体积超出目录声明"
                part.delete()
                continue
            }
            if (got.bytes != entry.artifact.bytes) {
                lastError = lastError ?: "体积不符（${got.bytes}/${entry.artifact.bytes}）"
                part.delete()
                continue
            }
            if (got.sha256 != entry.artifact.sha256) {
                lastError = lastError ?: "SHA-256 不符"
                part.delete()
                continue
            }
            // 核验通过：部件转正
            if (!part.renameTo(target)) {
                // A failed rename is treated as a storage problem, not a bad source, so no further
                // URLs are tried.
                part.delete()
                return StoreDownload.StorageFailed
            }
            return StoreDownload.Verified(target)
        }
        // A Mismatch is reported only if some source actually delivered bytes; when every source
        // threw, the result is NetworkFailed.
        return if (lastError != null) StoreDownload.Mismatch(lastError) else StoreDownload.NetworkFailed
    }

    /** 删除缓存目录中除 [keep] 之外的所有文件。 */
    fun clean(context: Context, keep: File?) {
        // listFiles gives null for a missing directory, in which case nothing is deleted.
        cacheDir(context).listFiles()?.forEach { if (it != keep) it.delete() }
    }

    /** 写盘失败（盘空/不可写）；下载器据此返回存储失败而非网络失败。 */
    class StorageException(cause: IOException) : IOException(cause)
    /**
     * Subclassing IOException lets cancellation leave fetch through the same paths as I/O errors;
     * download catches it before the generic Exception clause, so that order must stay.
     */
    class CancelledException : IOException()

    /**
     * sha256 holds lowercase hex, and comparisons are exact string matches.
     */
    data class Measured(val bytes: Long, val sha256: String)

    /**
     * 拉取 [url] 至 [part]。经手缓冲恒定（非大文件整载），边收边算体积与摘要。
     * 返回 Measured；主机不受信抛 IOException；超声明上限返回 null；
     * [refreshing] 返回 true 抛 CancelledException；写盘失败抛 StorageException。
     */
    private fun fetch(
        url: String,
        allowedHosts: Set<String>,
        part: File,
        maxBytes: Long,
        refreshing: () -> Boolean,
        onProgress: (Long, Long) -> Unit,
    ): Measured? {
        // 先核验起始主机，重定向后的末跳主机另行核验
        val host = URL(url).host?.lowercase()
        /**
         * The start host is checked before any connection is opened.
         */
        if (host == null || host !in allowedHosts) throw IOException("下载主机不受信：$host")
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15_000
            readTimeout = 30_000
            requestMethod = "GET"
            instanceFollowRedirects = true
            setRequestProperty("User-Agent", "Chidao-Store")
        }
        try {
            // Reading responseCode sends the request and follows redirects.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${conn.responseCode}")
            }
            // 末跳主机须信
            val finalHost = conn.url?.host?.lowercase()
            // After the response arrives, conn.url is the final URL after redirects, so this check
            // covers the last hop.
            if (finalHost == null || finalHost !in allowedHosts) throw IOException("跳转后主机不受信：$finalHost")
            val md = MessageDigest.getInstance("SHA-256")
            // Failure to open the part file is reported as storage, not network.
            val output = try {
                FileOutputStream(part)
            } catch (e: IOException) {
                throw StorageException(e)
            }
            var total = 0L
            output.use { out ->
                conn.inputStream.use { input ->
                    val buf = ByteArray(64 * 1024)
                    while (true) {
                        // Cancellation is checked before every read, so it takes effect within one
                        // buffer.
                        if (refreshing()) throw CancelledException()
                        val n = input.read(buf)
                        if (n < 0) break
                        total += n
                        // This return leaves the inline use blocks, closing both streams, and
                        // finally still disconnects; the caller deletes the partial file.
                        if (total > maxBytes) return null // 超声明上限：中断，调用方判不符
                        md.update(buf, 0, n)
                        try {
                            out.write(buf, 0, n)
                        } catch (e: IOException) {
                            throw StorageException(e)
                        }
                        // Progress is reported after each successful write, against the declared
                        // size.
                        onProgress(total, maxBytes)
                    }
                }
                // 同步到磁盘，为转正后的读者留下完整字节
                try {
                    out.fd.sync()
                } catch (e: IOException) {
                    throw StorageException(e)
                }
            }
            // Each digest byte becomes two lowercase hex digits, matching the form the catalog
            // digest is compared in.
            return Measured(total, md.digest().joinToString("") { "%02x".format(it) })
        } finally {
            conn.disconnect()
        }
    }

    /** 缓存文件重新流式计算核验；超出 [expectedBytes] 返回 null */
    private fun measure(file: File, expectedBytes: Long): Measured? {
        val md = MessageDigest.getInstance("SHA-256")
        var total = 0L
        return try {
            FileInputStream(file).use { input ->
                val buf = ByteArray(64 * 1024)
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    total += n
                    // Same size bound as fetch, so an oversized cache file is rejected early.
                    if (total > expectedBytes) return null
                    md.update(buf, 0, n)
                }
            }
            Measured(total, md.digest().joinToString("") { "%02x".format(it) })
        } catch (_: IOException) {
            // An unreadable cache file counts as a miss and leads to a fresh download.
            null
        }
    }
}

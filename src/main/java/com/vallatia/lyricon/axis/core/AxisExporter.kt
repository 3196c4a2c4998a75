/*
 * Moves axes between the store from ManualAxisResolver.store and user-chosen content URIs. Export
 * writes either one pretty-printed axis JSON or a zip of every regular file in the store root.
 * Import reads one axis JSON or each axis entry of a zip. Every imported axis passes through
 * mergeOne, which checks that its songKey matches its title, artist and duration and keeps
 * whichever copy has the later createdAt. Export results are plain booleans with any exception
 * mapped to false, while imports return an ImportReport of counts and reasons.
 */
package com.vallatia.lyricon.axis.core

import android.content.Context
import android.net.Uri
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.Json

/** 轴的导出（单文件 / 全量 zip）与导入合并。 */
object AxisExporter {

    private val json: Json = Json {
        prettyPrint = true; ignoreUnknownKeys = true; encodeDefaults = true
    }

    /** 将仓库内所有轴写成 zip。 */
    fun exportAll(context: Context, uri: Uri): Boolean = runCatching {
        val dir = ManualAxisResolver.store(context).root
        // A missing store directory returns false before the URI is opened, so no output is
        // written.
        if (!dir.isDirectory) return false
        context.contentResolver.openOutputStream(uri)!!.use { dest ->
            ZipOutputStream(dest).use { zos ->
                val files = dir.listFiles() ?: return@use
                for (f in files) {
                    if (!f.isFile) continue
                    zos.putNextEntry(ZipEntry(f.name))
                    f.inputStream().use { it.copyTo(zos) }
                    zos.closeEntry()
                }
            }
        }
        true
    }.getOrDefault(false)

    /** 导出单轴文件。 */
    fun exportOne(context: Context, uri: Uri, axis: ManualAxis): Boolean =
        runCatching {
            context.contentResolver.openOutputStream(uri)!!.use { dest ->
                val bytes = json.encodeToString(ManualAxis.serializer(), axis).toByteArray()
                dest.write(bytes)
            }
            true
        }.getOrDefault(false)

    /**
     * 将 zip 合并导入仓库。同 songKey 时取 [ManualAxis.createdAt] 较新者。
     * @return 成功条数、跳过条数及跳过原因
     */
    fun importAll(context: Context, uri: Uri): ImportReport = runCatching {
        var ok = 0; var skip = 0; val failed = mutableListOf<String>()
        context.contentResolver.openInputStream(uri)!!.use { src ->
            ZipInputStream(src).use { zin ->
                var entry = zin.nextEntry
                while (entry != null) {
                    val name = entry.name
                    // Only the name exactly equal to index.json is excluded; other .json entries,
                    // including ones inside folders, are parsed as axes.
                    if (!entry.isDirectory && name.endsWith(".json") && name != "index.json") {
                        val result = runCatching {
                            // readBytes stops at the end of the current entry, so each axis is
                            // decoded from its own entry only.
                            val bytes = zin.readBytes()
                            mergeOne(context, json.decodeFromString(ManualAxis.serializer(), bytes.toString(Charsets.UTF_8)))
                        }
                        val report = result.getOrNull()
                        // An entry counts as imported only when mergeOne saved it; the message
                        // prefers the exception, then mergeOne's first reason, then a generic
                        // fallback.
                        if (report != null && report.ok > 0) ok++
                        else {
                            skip++
                            val message = result.exceptionOrNull()?.message
                                ?: report?.reasons?.firstOrNull()
                                ?: "跳过"
                            failed += "$name: $message"
                        }
                    }
                    zin.closeEntry(); entry = zin.nextEntry
                }
            }
        }
        ImportReport(ok, skip, failed)
    }.getOrElse { ImportReport(0, 1, listOf("压缩包解析失败：${it.message}")) }

    /** 导入单轴 json 文件。 */
    fun importOne(context: Context, uri: Uri): ImportReport = runCatching {
        val text = context.contentResolver.openInputStream(uri)!!.use { src ->
            src.readBytes().toString(Charsets.UTF_8)
        }
        val parsed = json.decodeFromString(ManualAxis.serializer(), text)
        mergeOne(context, parsed)
    }.getOrElse { ImportReport(0, 1, listOf("文件解析失败：${it.message}")) }

    /** 合并单轴：songKey 校验、时间戳取新。 */
    private fun mergeOne(context: Context, axis: ManualAxis): ImportReport {
        val expected = SongKey.of(axis.title, axis.artist, axis.durationMs)
        // A file whose key differs from what SongKey.of produces from its own metadata is rejected
        // instead of being saved under that key.
        if (expected != axis.songKey) {
            return ImportReport(0, 1, listOf("命中键不符：文件内 ${axis.songKey}，按标题/歌手/时长算应为 $expected"))
        }
        val store = ManualAxisResolver.store(context)
        // A load that throws is treated as no existing axis, so the imported axis replaces an
        // unreadable stored one.
        val existing = runCatching { store.load(axis.songKey) }.getOrNull()
        // Strictly newer wins: an existing createdAt of 100 against an imported 100 is skipped,
        // while an imported 101 is saved.
        if (existing == null || existing.createdAt < axis.createdAt) {
            store.save(axis); return ImportReport(1, 0, emptyList())
        }
        return ImportReport(0, 1, listOf("已存在更新的轴，跳过"))
    }
}

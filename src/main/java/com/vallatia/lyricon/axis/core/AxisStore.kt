/*
 * Keeps each ManualAxis as a JSON file under root, with index.json listing one AxisIndexEntry per
 * songKey. save writes the axis file first and then rewrites the index. load and delete find files
 * only through the index, so a file without an entry cannot be reached. Every index lookup rereads
 * index.json from disk, and nothing is cached.
 */
package com.vallatia.lyricon.axis.core

import java.io.File
import kotlinx.serialization.json.Json

class AxisStore(val root: File) {

    /**
     * ignoreUnknownKeys lets files with fields these classes lack still decode; encodeDefaults
     * writes defaulted values such as empty word lists.
     */
    private val json = Json {
        prettyPrint = true
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    fun ensureDir() {
        if (!root.exists()) root.mkdirs()
    }

    private fun fileNameFor(songKey: String): String {
        // 文件名取 songKey 哈希的无符号十六进制形式
        val hash = songKey.hashCode().toLong() and 0xFFFFFFFFL
        return "axis-${hash.toString(16)}.json"
    }

    private fun indexFile(): File = File(root, "index.json")

    fun loadIndex(): List<AxisIndexEntry> {
        ensureDir()
        val f = indexFile()
        if (!f.exists()) return emptyList()
        return try {
            json.decodeFromString<ArrayList<AxisIndexEntry>>(f.readText())
        } catch (_: Throwable) {
            emptyList()
        }
    }

    fun saveIndex(list: List<AxisIndexEntry>) {
        ensureDir()
        indexFile().writeText(json.encodeToString<List<AxisIndexEntry>>(list))
    }

    /** 保存；若已存在则覆盖并 durationMs 一并更新。 */
    fun save(axis: ManualAxis, oldKey: String? = null): AxisIndexEntry {
        ensureDir()
        // online 来源：同 songKey 已有手写轴时不覆盖，直接返回已有条目
        if (axis.origin == "online") {
            val existing = loadIndex().firstOrNull { it.songKey == axis.songKey && it.songKey != oldKey }
            if (existing != null) {
                val manual = try {
                    json.decodeFromString<ManualAxis>(File(root, existing.fileName).readText())
                } catch (_: Throwable) { null }
                if (manual != null && manual.isManual) return existing
            }
        }
        // 找旧 fileName：若 oldKey 给了就用它的文件名，否则用新 songKey
        val originalFileName = if (oldKey != null && oldKey.isNotBlank()) {
            loadIndex().firstOrNull { it.songKey == oldKey }?.fileName
        } else null
        val fileName = originalFileName ?: fileNameFor(axis.songKey)
        val f = File(root, fileName)
        // 覆盖前做 .bak 快照
        if (f.exists()) {
            // copyTo does not overwrite, so once a .bak exists later copies fail silently and the
            // first snapshot stays.
            try { f.copyTo(File(root, "$fileName.bak")) } catch (_: Throwable) {}
        }
        f.writeText(json.encodeToString<ManualAxis>(axis))
        val entry = AxisIndexEntry(
            axis.songKey,
            axis.title,
            axis.artist,
            axis.durationMs,
            axis.lines.size,
            axis.lines.sumOf { it.words.size },
            fileName,
            axis.createdAt,
            axis.origin
        )
        // 移除旧 key 的 index 条目，避免重复
        val updated = loadIndex().filter { it.songKey != axis.songKey && it.songKey != oldKey }
        // Entries for both the new and old keys were dropped first, so each key appears once after
        // a rename.
        saveIndex(updated + entry)
        return entry
    }

    fun load(songKey: String): ManualAxis? {
        val entry = loadIndex().firstOrNull { it.songKey == songKey } ?: return null
        val f = File(root, entry.fileName)
        // An entry whose file is gone acts like no entry.
        if (!f.exists()) return null
        return try {
            json.decodeFromString<ManualAxis>(f.readText())
        } catch (_: Throwable) {
            null
        }
    }

    fun delete(songKey: String): Boolean {
        val entry = loadIndex().firstOrNull { it.songKey == songKey }
        // The index entry is removed even if the file delete fails.
        if (entry != null) File(root, entry.fileName).delete()
        val updated = loadIndex().filter { it.songKey != songKey }
        saveIndex(updated)
        // Reports whether an index entry existed, not whether a file was removed.
        return entry != null
    }

    fun list(): List<AxisIndexEntry> = loadIndex().sortedByDescending { it.updatedAt }
}

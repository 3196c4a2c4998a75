/*
 * Mirrors per-song manual axes, stored in the directory as axis-*.json files, into a SQLite table
 * keyed by song key, and separately records when a key was found to have no axis. reindex scans
 * the directory and upserts each file whose createdAt differs from the row's updated_at. get
 * decodes the stored payload and then refreshes the row's last_used, which trim uses to evict the
 * least recently used rows. markMiss upserts a check time and then cuts the misses table back to
 * its 2000 newest rows. Public methods wrap their work in runCatching, so database errors come
 * back as null, an empty list, 0 or a silent no-op instead of exceptions.
 */
package com.vallatia.lyricon.hyper.root.manual

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.vallatia.lyricon.axis.core.ManualAxis
import com.vallatia.lyricon.hyper.root.utils.DiagnosticsLog
import java.io.File
import kotlinx.serialization.json.Json

/**
 * 手动对轴库的 SQLite 镜像。
 *
 * 每条时间轴是 axes 表中独立的一行，损坏/覆盖只影响该单一记录。
 * 目录里每轴一个 JSON 文件（`axis-*.json`），[reindex] 把还没进库、或与库中不一致的轴补录进来。
 *
 * [clear] / [trim] 只清库，不删文件（下次 [reindex] 会重新灌入）。
 *
 * misses 表记录"这首 key 确认没有手动对轴"的时刻，只保留最近登记的 2000 条。
 */
internal class AxisMirrorDb(context: Context, private val dir: File) {

    private val tag = "ManualAxis"
    /**
     * ignoreUnknownKeys lets payloads and files carrying extra fields still decode into
     * ManualAxis.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The database file sits in the same directory as the axis files, and the helper is given the
     * application context whenever it is non-null.
     */
    private val helper = AxisMirrorDbHelper(
        context.applicationContext ?: context,
        File(dir, "axis_mirror.db").absolutePath,
    )

    private fun put(
        database: SQLiteDatabase,
        axis: ManualAxis,
        fileContent: String,
        updatedAt: Long,
    ) {
        // CONFLICT_REPLACE on the song_key primary key replaces the whole row, so an update also
        // resets last_used to now. The payload is the file text stored verbatim, not re-encoded.
        database.insertWithOnConflict(
            AxisMirrorDbHelper.TABLE_AXES,
            null,
            ContentValues().apply {
                put(AxisMirrorDbHelper.COL_SONG_KEY, axis.songKey)
                put(AxisMirrorDbHelper.COL_PAYLOAD, fileContent)
                put(AxisMirrorDbHelper.COL_LINE_COUNT, axis.lines.size)
                put(AxisMirrorDbHelper.COL_UPDATED_AT, updatedAt)
                put(AxisMirrorDbHelper.COL_LAST_USED, System.currentTimeMillis())
            },
            SQLiteDatabase.CONFLICT_REPLACE,
        )
    }

    /**
     * 读镜像。命中即记为最近使用（LRU）。**读不到返回 null**，由调用方决定如何处理——
     * 这样"库里没有"和"库坏了"走同一条回退路径。
     */
    fun get(songKey: String): ManualAxis? {
        // Any failure while opening, querying or decoding lands in getOrElse and yields null, the
        // same result as a missing row.
        return runCatching {
            helper.readableDatabase.query(
                AxisMirrorDbHelper.TABLE_AXES,
                arrayOf(AxisMirrorDbHelper.COL_PAYLOAD),
                "${AxisMirrorDbHelper.COL_SONG_KEY} = ?",
                arrayOf(songKey),
                null, null, null,
            ).use { cursor ->
                if (!cursor.moveToFirst()) return@use null
                json.decodeFromString<ManualAxis>(cursor.getString(0))
            }
        }.getOrElse { throwable ->
            Log.w(tag, "读轴库失败 key=$songKey ${throwable.javaClass.simpleName}")
            // touch runs only on a non-null result, so a failed or empty lookup leaves last_used
            // untouched.
            null
        }?.also { touch(songKey) }
    }

    /**
     * 扫目录，把库里没有、或 updated_at 与文件中 createdAt 不一致的轴补录进来。
     * 这里只读不删：库里多出的行不会被删除。
     */
    fun reindex() {
        runCatching {
            // listFiles gives null when the directory is missing or unreadable. This return leaves
            // reindex itself, because runCatching is inline.
            val files = dir.listFiles() ?: return
            val pending = files
                .filter { it.isFile && it.name.startsWith("axis-") && it.name.endsWith(".json") }
            if (pending.isEmpty()) return
            var added = 0
            var replaced = 0
            val database = helper.writableDatabase
            pending.forEach { file ->
                val axis = runCatching { json.decodeFromString<ManualAxis>(file.readText(Charsets.UTF_8)) }
                    .getOrNull() ?: return@forEach
                val stored = storedUpdatedAt(database, axis.songKey)
                // The file's createdAt acts as the row's version. For example, with stored 1000
                // and file 1000 the file is skipped; with file 1200 the row is replaced.
                if (stored == axis.createdAt) return@forEach
                put(database, axis, file.readText(Charsets.UTF_8), updatedAt = axis.createdAt)
                // A null stored value means no row existed before this put, so it counts as an
                // addition rather than a replacement.
                if (stored == null) added++ else replaced++
            }
            if (added > 0 || replaced > 0) {
                DiagnosticsLog.i(tag, "轴库已对齐目录：新增 $added 条，更新 $replaced 条")
            }
        }.onFailure { throwable ->
            Log.w(tag, "轴库对齐失败 ${throwable.javaClass.simpleName}: ${throwable.message}")
        }
    }

    /**
     * Returns null when no row matches; reindex relies on that to tell new keys from changed ones.
     */
    private fun storedUpdatedAt(database: SQLiteDatabase, songKey: String): Long? {
        return database.query(
            AxisMirrorDbHelper.TABLE_AXES,
            arrayOf(AxisMirrorDbHelper.COL_UPDATED_AT),
            "${AxisMirrorDbHelper.COL_SONG_KEY} = ?",
            arrayOf(songKey),
            null, null, null,
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else null }
    }

    private fun touch(songKey: String) {
        // A failed touch is ignored; it only makes the row look older to trim.
        runCatching {
            helper.writableDatabase.execSQL(
                "UPDATE ${AxisMirrorDbHelper.TABLE_AXES} " +
                    "SET ${AxisMirrorDbHelper.COL_LAST_USED} = ? " +
                    "WHERE ${AxisMirrorDbHelper.COL_SONG_KEY} = ?",
                arrayOf(System.currentTimeMillis(), songKey),
            )
        }
    }

    /** 只保留最近使用的 [max] 行；[max] <= 0 不限。 */
    fun trim(max: Int) {
        runCatching {
            if (max <= 0) return
            val count = count()
            if (count <= max) return
            // Deletes the count - max rows with the smallest last_used. For example, 120 rows with
            // max 100 removes the 20 least recently used.
            helper.writableDatabase.execSQL(
                "DELETE FROM ${AxisMirrorDbHelper.TABLE_AXES} " +
                    "WHERE ${AxisMirrorDbHelper.COL_SONG_KEY} IN " +
                    "(SELECT ${AxisMirrorDbHelper.COL_SONG_KEY} FROM ${AxisMirrorDbHelper.TABLE_AXES} " +
                    "ORDER BY ${AxisMirrorDbHelper.COL_LAST_USED} ASC LIMIT ?)",
                arrayOf(count - max),
            )
        }
    }

    /**
     * 清空库。**不删文件**——[reindex] 会按需整量回灌。
     * 连同 misses 表一起清空。
     */
    fun clear() {
        runCatching {
            val database = helper.writableDatabase
            database.execSQL("DELETE FROM ${AxisMirrorDbHelper.TABLE_AXES}")
            // Misses are cleared as well, so after clear no key is remembered as having no axis.
            database.execSQL("DELETE FROM ${AxisMirrorDbHelper.TABLE_MISSES}")
        }
    }

    /** 删掉该 key 的 miss 登记。 */
    fun clearMiss(songKey: String) {
        runCatching {
            helper.writableDatabase.delete(
                AxisMirrorDbHelper.TABLE_MISSES,
                "${AxisMirrorDbHelper.MISS_COL_KEY} = ?",
                arrayOf(songKey),
            )
        }
    }

    /** 清空全部 miss 登记。 */
    fun clearMisses() {
        runCatching {
            helper.writableDatabase.execSQL("DELETE FROM ${AxisMirrorDbHelper.TABLE_MISSES}")
        }
    }

    /** 删掉该歌的单条轴，且该 key 不再记为 miss。 */
    fun drop(songKey: String) {
        runCatching {
            val database = helper.writableDatabase
            database.delete(AxisMirrorDbHelper.TABLE_AXES, "${AxisMirrorDbHelper.COL_SONG_KEY} = ?", arrayOf(songKey))
            // The misses table's key column is also named song_key, so COL_SONG_KEY matches
            // MISS_COL_KEY here.
            database.delete(AxisMirrorDbHelper.TABLE_MISSES, "${AxisMirrorDbHelper.COL_SONG_KEY} = ?", arrayOf(songKey))
        }
    }

    /** 登记"这首没有手动对轴"。 */
    fun markMiss(songKey: String, checkedAt: Long) {
        runCatching {
            helper.writableDatabase.insertWithOnConflict(
                AxisMirrorDbHelper.TABLE_MISSES,
                null,
                ContentValues().apply {
                    put(AxisMirrorDbHelper.MISS_COL_KEY, songKey)
                    put(AxisMirrorDbHelper.MISS_COL_CHECKED_AT, checkedAt)
                },
                SQLiteDatabase.CONFLICT_REPLACE,
            )
            // Trimming right after each insert keeps the misses table at no more than 2000 rows.
            trimMisses()
        }
    }

    /** 这首登记过"无对轴"的时刻；没登记过返回 null。 */
    fun missAt(songKey: String): Long? {
        return runCatching {
            helper.readableDatabase.query(
                AxisMirrorDbHelper.TABLE_MISSES,
                arrayOf(AxisMirrorDbHelper.MISS_COL_CHECKED_AT),
                "${AxisMirrorDbHelper.MISS_COL_KEY} = ?",
                arrayOf(songKey),
                null, null, null,
            ).use { cursor ->
                if (cursor.moveToFirst()) cursor.getLong(0) else null
            }
        }.getOrNull()
    }

    /** 登记于 [sinceMillis] 及之后的 miss 键及其登记时刻；出错时返回空列表。 */
    fun missesSince(sinceMillis: Long): List<Pair<String, Long>> {
        // Rows come back in whatever order the query returns them; no ORDER BY is applied.
        return runCatching {
            val list = ArrayList<Pair<String, Long>>()
            helper.readableDatabase.query(
                AxisMirrorDbHelper.TABLE_MISSES,
                arrayOf(AxisMirrorDbHelper.MISS_COL_KEY, AxisMirrorDbHelper.MISS_COL_CHECKED_AT),
                "${AxisMirrorDbHelper.MISS_COL_CHECKED_AT} >= ?",
                arrayOf(sinceMillis.toString()),
                null, null, null,
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0) to cursor.getLong(1))
                }
            }
            list
        }.getOrElse {
            emptyList()
        }
    }

    /** 只保留登记时间最近的 2000 条 miss；每次 [markMiss] 后调用。 */
    private fun trimMisses() {
        runCatching {
            // Keeps the 2000 keys with the latest checked_at. For example, at 2001 rows the one
            // with the oldest check time is removed.
            helper.writableDatabase.execSQL(
                "DELETE FROM ${AxisMirrorDbHelper.TABLE_MISSES} " +
                    "WHERE ${AxisMirrorDbHelper.MISS_COL_KEY} NOT IN " +
                    "(SELECT ${AxisMirrorDbHelper.MISS_COL_KEY} FROM ${AxisMirrorDbHelper.TABLE_MISSES} " +
                    "ORDER BY ${AxisMirrorDbHelper.MISS_COL_CHECKED_AT} DESC LIMIT 2000)",
            )
        }
    }

    /**
     * Returns 0 both for an empty table and on any error, so trim then does nothing.
     */
    fun count(): Int = runCatching {
        helper.readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM ${AxisMirrorDbHelper.TABLE_AXES}", null,
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
    }.getOrElse { 0 }
}

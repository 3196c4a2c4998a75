/*
 * Keeps listening history in one SQLite table, where repeated plays of the same title and artist
 * within a 30‑minute window add to one row instead of creating new ones. Every public function
 * first calls open(), which lazily creates one shared Helper and returns its writable database.
 * write() and importLegacy() run inside transactions, and the other functions each issue a single
 * statement. query() and count() share buildWhere() for optional half‑open time ranges. write()
 * returns the row id, which setCover() later uses to attach a cover file name.
 */
package com.vallatia.lyricon.app.live

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 听歌聚合库（SQLite，进程级单例）。
 *
 * 合并规则：同 title+artist，最近一条记录距现在 ≤ [SAME_TRACK_GAP_MS] → 累加到那条；
 * 超过间隔 → 新开一条。
 * 保留规则：单天超过 [MAX_PER_DAY] 条时由 [trimDay] 按 time↓ 裁剪。
 */
object ListenRecordDb {
    private const val DB_NAME = "listen_records.db"
    private const val DB_VERSION = 2
    private const val TABLE = "listen_records"

    /**
     * Merge window: 30 × 60 × 1000 = 1,800,000 ms.
     */
    const val SAME_TRACK_GAP_MS = 30L * 60 * 1000
    /**
     * Number of newest rows per day that trimDay keeps.
     */
    const val MAX_PER_DAY = 300
    const val DAY_MS = 86_400_000L
    const val RETAIN_DAYS = 365

    class Helper(context: Context) :
        SQLiteOpenHelper(context.applicationContext, DB_NAME, null, DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            // The cover column here must match what onUpgrade adds for older databases. The index
            // on time serves every range filter and the time DESC ordering.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "title TEXT NOT NULL,artist TEXT,pkg TEXT," +
                        "time INTEGER NOT NULL,lastTime INTEGER NOT NULL," +
                        "listenedMs INTEGER NOT NULL DEFAULT 0,durationMs INTEGER NOT NULL DEFAULT 0," +
                        "cover TEXT)"
            )
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_listen_time ON $TABLE(time)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Databases older than version 2 lack cover. runCatching ignores a failing ALTER, so
            // the upgrade still completes.
            if (oldVersion < 2) {
                runCatching { db.execSQL("ALTER TABLE $TABLE ADD COLUMN cover TEXT") }
            }
        }
    }

    @Volatile
    private var helper: Helper? = null

    private fun open(context: Context): SQLiteDatabase {
        val h = helper ?: synchronized(this) {
            helper ?: Helper(context).also { helper = it }
        }
        return h.writableDatabase
    }

    /**
     * The order matters: query() reads these columns by index 0–7.
     */
    private val COLUMNS = arrayOf("title", "artist", "pkg", "time", "lastTime", "listenedMs", "durationMs", "cover")

    /** 写入一条听歌进度。
     *  同 title+artist 且 lastTime 不早于 cutoff 前 30 分钟 → 累加 listenedMs（有总时长时不超过总时长），
     *  time/lastTime 刷新为 cutoff；
     *  否则新建（time=nowTime，lastTime=cutoff，listenedMs=本次增量）。
     *  返回 WriteResult：是否合并、本次实际累加的时长与行 id。 */
    fun write(
        context: Context, title: String, artist: String, pkg: String,
        nowTime: Long, deltaMs: Long, durationMs: Long, cutoff: Long,
    ): WriteResult {
        val db = open(context)
        // The lookup and the update or insert run as one transaction, so no other write can slip
        // in between the SELECT and the change.
        db.beginTransaction()
        return try {
            // Finds the most recently played row for this title and artist. Example: with cutoff
            // at minute 100, the threshold is minute 70, so a row last played at minute 75 merges
            // and one at minute 65 does not.
            db.rawQuery(
                "SELECT id, listenedMs FROM $TABLE WHERE title = ? AND artist = ? AND lastTime >= ? " +
                        "ORDER BY lastTime DESC LIMIT 1",
                arrayOf(title, artist, (cutoff - SAME_TRACK_GAP_MS).toString()),
            ).use { c ->
                if (c.moveToFirst()) {
                    val id = c.getLong(0)
                    val prevListened = c.getLong(1)
                    // Caps the total at the track length when it is known. Example: 200,000 +
                    // 30,000 with durationMs 210,000 gives 210,000. A durationMs of 0 means no
                    // cap.
                    val newListened = (prevListened + deltaMs).let {
                        if (durationMs > 0) minOf(it, durationMs) else it
                    }
                    val cv = ContentValues().apply {
                        // time is also moved to cutoff, so the merged row sorts as the newest in
                        // time DESC listings and deleteOne must use this new time.
                        put("time", cutoff)
                        put("lastTime", cutoff)
                        put("listenedMs", newListened)
                        put("durationMs", durationMs)
                        // A blank pkg leaves the stored package unchanged.
                        if (pkg.isNotBlank()) put("pkg", pkg)
                    }
                    db.update(TABLE, cv, "id = ?", arrayOf(id.toString()))
                    db.setTransactionSuccessful()
                    // msDelta is the amount actually added after capping; in the example above it
                    // is 10,000, not 30,000.
                    WriteResult(merged = true, msDelta = newListened - prevListened, id = id)
                } else {
                    val cv = ContentValues().apply {
                        put("title", title); put("artist", artist); put("pkg", pkg)
                        put("time", nowTime); put("lastTime", cutoff)
                        put("listenedMs", deltaMs); put("durationMs", durationMs)
                    }
                    // insert returns -1 when the row cannot be written, and that value is passed
                    // on as id. setCover ignores ids ≤ 0.
                    val id = db.insert(TABLE, null, cv)
                    db.setTransactionSuccessful()
                    WriteResult(merged = false, msDelta = deltaMs, id = id)
                }
            }
        } finally {
            // If setTransactionSuccessful was not reached, for example because the query threw,
            // everything is rolled back here.
            db.endTransaction()
        }
    }

    data class WriteResult(val merged: Boolean, val msDelta: Long, val id: Long)

    /** 封面回写：按行 id 补写封面文件名，出错时忽略。 */
    fun setCover(context: Context, id: Long, coverName: String) {
        /**
         * A non‑positive id, such as a failed insert's -1, or a blank name is ignored.
         */
        if (id <= 0 || coverName.isBlank()) return
        /**
         * Any exception, including one from opening the database, is swallowed.
         */
        runCatching {
            val db = open(context)
            db.update(TABLE, ContentValues().apply { put("cover", coverName) }, "id = ?", arrayOf(id.toString()))
        }
    }

    /** 按 title+artist+time 定位行删除。返回删除数。 */
    fun deleteOne(context: Context, title: String, artist: String, time: Long): Int {
        // Every row with exactly this title, artist and time is deleted, so duplicates are all
        // removed together.
        return open(context).delete(
            TABLE, "title = ? AND artist = ? AND time = ?", arrayOf(title, artist, time.toString())
        )
    }

    /** [fromTime, toTimeExclusive) 内的行删除。返回删除数。 */
    fun deleteRange(context: Context, fromTime: Long, toTimeExclusive: Long): Int {
        return open(context).delete(
            TABLE, "time >= ? AND time < ?", arrayOf(fromTime.toString(), toTimeExclusive.toString())
        )
    }

    /** 收集所有记录引用的封面文件名（空值除外）；出错时返回已收集的部分。 */
    fun coverNames(context: Context): Set<String> {
        val names = HashSet<String>()
        runCatching {
            // Blank names are filtered both in SQL and again in Kotlin. Blank covers are never
            // stored, so they stay NULL.
            open(context).rawQuery("SELECT cover FROM $TABLE WHERE cover IS NOT NULL AND cover != ''", null).use { c ->
                while (c.moveToNext()) {
                    c.getString(0)?.takeIf { it.isNotBlank() }?.let(names::add)
                }
            }
        }
        return names
    }

    /** 天键（y-M-d）→当天0点毫秒时刻；格式不符返回 0。 */
    fun dayStartOf(dayKey: String): Long {
        // The key must have exactly three integer parts separated by "-"; anything else returns 0.
        val parts = dayKey.split("-")
        if (parts.size != 3) return 0L
        val y = parts[0].toIntOrNull() ?: return 0L
        val m = parts[1].toIntOrNull() ?: return 0L
        val d = parts[2].toIntOrNull() ?: return 0L
        // Uses the default time zone. The 1‑based month is converted to Calendar's 0‑based month.
        // The default lenient Calendar rolls out‑of‑range values over; for example, day 32 lands
        // in the next month.
        return java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.YEAR, y)
            set(java.util.Calendar.MONTH, m - 1)
            set(java.util.Calendar.DAY_OF_MONTH, d)
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /** [fromTime, toTimeExclusive) 内的记录，按 time 降序。 */
    fun listRange(context: Context, fromTime: Long, toTimeExclusive: Long): List<ListenRecord> =
        query(context, fromTime, toTimeExclusive)

    /** 全量，按 time 降序。 */
    fun listAll(context: Context): List<ListenRecord> = query(context, null, null)

    /** time >= cutoff 的记录，按 time 降序。 */
    fun listSince(context: Context, cutoff: Long): List<ListenRecord> =
        query(context, cutoff, null)

    /** 删除 time < cutoffInclusive 的行。返回删除数。 */
    fun prune(context: Context, cutoffInclusive: Long): Int {
        // The comparison is strict, so rows whose time equals cutoffInclusive are kept.
        return open(context).delete(TABLE, "time < ?", arrayOf(cutoffInclusive.toString()))
    }

    /** 单天裁剪：当天超过 [MAX_PER_DAY] 条时按 time↓ 只保留最新的。 */
    fun trimDay(context: Context, dayStart: Long): Int {
        // The subquery selects the newest MAX_PER_DAY ids in [dayStart, dayStart + DAY_MS), and
        // every other row in that range is deleted. Example: 305 rows leaves 300, deleting the 5
        // oldest.
        val end = dayStart + DAY_MS
        return open(context).delete(
            TABLE, "time >= ? AND time < ? AND id NOT IN " +
                "(SELECT id FROM $TABLE WHERE time >= ? AND time < ? ORDER BY time DESC LIMIT $MAX_PER_DAY)",
            arrayOf(dayStart.toString(), end.toString(), dayStart.toString(), end.toString()),
        )
    }

    /**
     * With both bounds null, this counts the whole table.
     */
    fun countAll(context: Context): Int = count(context, null, null)

    fun clear(context: Context): Int = open(context).delete(TABLE, null, null)

    /** 旧记录批量导入，跳过空标题。返回导入条数。 */
    fun importLegacy(context: Context, records: List<ListenRecord>): Int {
        // Records are inserted as given, without merging or capping, in one transaction, so an
        // exception rolls back the whole import.
        if (records.isEmpty()) return 0
        val db = open(context)
        db.beginTransaction()
        try {
            var n = 0
            for (r in records) {
                if (r.title.isBlank()) continue
                val cv = ContentValues().apply {
                    put("title", r.title); put("artist", r.artist); put("pkg", r.packageName)
                    put("time", r.time); put("lastTime", r.lastTime)
                    put("listenedMs", r.listenedMs); put("durationMs", r.durationMs)
                    // A blank cover leaves the column NULL, matching what write produces.
                    if (r.cover.isNotBlank()) put("cover", r.cover)
                }
                db.insert(TABLE, null, cv)
                n++
            }
            db.setTransactionSuccessful()
            return n
        } finally {
            db.endTransaction()
        }
    }

    /**
     * A null bound is omitted. A blank WHERE clause becomes null, which means no filter.
     */
    private fun query(context: Context, fromTime: Long?, toTimeExclusive: Long?): List<ListenRecord> {
        val where = buildWhere(fromTime, toTimeExclusive)
        val out = ArrayList<ListenRecord>()
        open(context).query(
            TABLE, COLUMNS,
            where.ifBlank { null }, null, null, null, "time DESC",
        ).use { c ->
            while (c.moveToNext()) {
                // Rows with a NULL or blank title are skipped, so the list can be shorter than
                // countAll.
                val t = c.getString(0) ?: continue
                if (t.isBlank()) continue
                out.add(
                    ListenRecord(
                        title = t,
                        artist = c.getString(1).orEmpty(),
                        packageName = c.getString(2).orEmpty(),
                        time = c.getLong(3),
                        lastTime = c.getLong(4),
                        listenedMs = c.getLong(5),
                        durationMs = c.getLong(6),
                        cover = c.getString(7).orEmpty(),
                    )
                )
            }
        }
        return out
    }

    private fun count(context: Context, fromTime: Long?, toTimeExclusive: Long?): Int {
        val where = buildWhere(fromTime, toTimeExclusive)
        // Returns 0 if the cursor yields no row.
        open(context).rawQuery(
            "SELECT COUNT(*) FROM $TABLE" + if (where.isBlank()) "" else " WHERE $where", null
        ).use { c -> return if (c.moveToFirst()) c.getInt(0) else 0 }
    }

    /**
     * The Long bounds are written directly into the SQL text rather than passed as bound
     * arguments. When both bounds are null, the result is an empty string.
     */
    private fun buildWhere(fromTime: Long?, toTimeExclusive: Long?): String {
        val parts = ArrayList<String>(2)
        if (fromTime != null) parts.add("time >= $fromTime")
        if (toTimeExclusive != null) parts.add("time < $toTimeExclusive")
        return parts.joinToString(" AND ")
    }
}

/*
 * Defines the mirror database schema: an axes table keyed by song key that holds the JSON payload,
 * line count, version timestamp and last-used time, with an index on last-used, plus a misses
 * table mapping a key to its check time. At schema version 1, any version change drops both tables
 * and recreates them empty.
 */
package com.vallatia.lyricon.hyper.root.manual

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The path is absolute, so the database opens at the location AxisMirrorDb passes in. No cursor
 * factory is used.
 */
internal class AxisMirrorDbHelper(
    context: Context,
    path: String,
) : SQLiteOpenHelper(
    context,
    path,
    null,
    1,
) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_AXES (" +
                "$COL_SONG_KEY TEXT PRIMARY KEY, " +
                "$COL_PAYLOAD TEXT NOT NULL, " +
                "$COL_LINE_COUNT INTEGER NOT NULL, " +
                "$COL_UPDATED_AT INTEGER NOT NULL, " +
                "$COL_LAST_USED INTEGER NOT NULL" +
                ")",
        )
        // This index serves the ORDER BY last_used subquery in trim.
        db.execSQL("CREATE INDEX idx_axes_$COL_LAST_USED ON $TABLE_AXES($COL_LAST_USED)")
        db.execSQL(
            "CREATE TABLE $TABLE_MISSES (" +
                "$MISS_COL_KEY TEXT PRIMARY KEY, " +
                "$MISS_COL_CHECKED_AT INTEGER NOT NULL" +
                ")",
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // 镜像库可由目录中的轴文件重建：版本不同时直接删表重建，之后由 reindex 重新灌入。
        db.execSQL("DROP TABLE IF EXISTS $TABLE_AXES")
        // Misses are dropped as well, so after an upgrade every key is treated as never checked.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_MISSES")
        onCreate(db)
    }

    companion object {
        const val TABLE_AXES = "axes"
        const val COL_SONG_KEY = "song_key"
        const val COL_PAYLOAD = "payload"
        const val COL_LINE_COUNT = "line_count"
        const val COL_UPDATED_AT = "updated_at"
        const val COL_LAST_USED = "last_used"
        const val TABLE_MISSES = "misses"
        /**
         * This has the same column name as COL_SONG_KEY, and AxisMirrorDb.drop uses the two
         * interchangeably.
         */
        const val MISS_COL_KEY = "song_key"
        const val MISS_COL_CHECKED_AT = "checked_at"
    }
}

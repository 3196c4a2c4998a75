/*
 * Bridges the manual-axis store to SystemUI. Lookups are forwarded to ManualAxisResolver, SongKey
 * and AxisStore, and found axes can be encoded to JSON. Changes are announced by broadcasts
 * targeted at the SystemUI package: saving one axis sends AXIS_SAVED and then pushes that axis
 * file plus index.json, a full push sends every .json file in the axis directory, and drops send a
 * newline-joined key list. All file pushes go through pushFiles, which packs name/body pairs into
 * JSON arrays of bounded estimated size. Broadcast and I/O failures are swallowed by runCatching,
 * so callers get no error signal.
 */
package com.vallatia.lyricon.axis.api

import android.content.Context
import android.content.Intent
import com.vallatia.lyricon.axis.core.AxisIndexEntry
import com.vallatia.lyricon.axis.core.AxisStore
import com.vallatia.lyricon.axis.core.ManualAxis
import com.vallatia.lyricon.axis.core.ManualAxisResolver
import com.vallatia.lyricon.axis.core.SongKey
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 手动对轴的对外接口。
 *
 *  跨进程约定：broadcast action 与 extra 名为收发两端共用的字符串。
 */
object ManualAxisApi {

    const val ACTION_AXIS_SYNC_REQUEST = "com.vallatia.lyricon.action.AXIS_SYNC_REQUEST"

    /** 丢弃一批歌的轴：extra [EXTRA_KEYS] 是换行分隔的 [SongKey] 列表。 */
    const val ACTION_AXIS_DROP = "com.vallatia.lyricon.action.AXIS_DROP"

    /** 文件 push：extra [EXTRA_FILES] 是 {name, body} 对象组成的 JSON 数组字符串。 */
    const val ACTION_AXIS_PUSH = "com.vallatia.lyricon.action.AXIS_PUSH"

    /** 轴已保存的通知，不带 extra。 */
    const val ACTION_AXIS_SAVED = "com.vallatia.lyricon.action.AXIS_SAVED"

    /**
     * Both extra names are shared by sender and receiver under the contract above, so changing a
     * value here needs the receiving side changed too.
     */
    const val EXTRA_KEYS = "keys"
    const val EXTRA_FILES = "files"

    // 全量 push 时每批最多 PUSH_BATCH 个文件；单个广播的估算体积控制在 ~96KB 内。
    private const val PUSH_BATCH = 4
    /**
     * The limit is compared against an estimate built from character counts, not encoded bytes, so
     * multi-byte text can exceed it in real bytes.
     */
    private const val PUSH_MAX_BYTES = 96 * 1024

    /**
     * ignoreUnknownKeys only affects decoding; encodeDefaults makes lookupJson output include
     * fields left at their default values.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * AxisStore, notifySaved and the full push all read this directory; files outside it are never
     * pushed.
     */
    fun axisFilesDir(context: Context): File =
        File(context.filesDir, "lyrics/manual")

    /**
     * 把文件 push 给 SystemUI，按估算体积分批发送。
     * [files] 为（文件名, 正文）对；空列表不发。
     */
    private fun pushFiles(context: Context, files: List<Pair<String, String>>) {
        if (files.isEmpty()) return
        val batch = ArrayList<Pair<String, String>>()
        var total = 0
        // Sends the current batch as one AXIS_PUSH broadcast, then resets the batch and running
        // total; a failed send is dropped and the batch is still cleared, so those files are not
        // retried.
        fun flush() {
            if (batch.isEmpty()) return
            val arr = JsonArray(batch.map { (n, b) -> JsonObject(mapOf("name" to JsonPrimitive(n), "body" to JsonPrimitive(b))) })
            val payload = arr.toString()
            val target = context.applicationContext ?: context
            runCatching {
                target.sendBroadcast(Intent(ACTION_AXIS_PUSH).setPackage(SYSTEMUI_PKG).putExtra(EXTRA_FILES, payload))
            }
            batch.clear(); total = 0
        }
        for (f in files) {
            // 粗估：文件名 + 正文长度 + JSON 包装开销
            val size = f.first.length + f.second.length + 48
            // Flushes before adding when the file would overflow a non-empty batch: two
            // 50,000-char bodies estimate at over 50,048 each, so the second one (total over
            // 98,304) starts a new broadcast.
            if (batch.isNotEmpty() && total + size > PUSH_MAX_BYTES) flush()
            batch.add(f); total += size
            // A single file at or above the limit is sent alone right away, since nothing else may
            // join it.
            if (total >= PUSH_MAX_BYTES) flush()
        }
        flush()
    }

    /** 列出所有手动轴；读取失败时返回空列表。 */
    fun list(context: Context): List<AxisIndexEntry> = runCatching {
        AxisStore(axisFilesDir(context)).list()
    }.getOrDefault(emptyList())

    // 查找逻辑在 ManualAxisResolver；这里只做转发。
    /** 按元数据查轴。不存在返回 null。 */
    fun resolve(context: Context, title: String, artist: String, durationMs: Long): ManualAxis? =
        ManualAxisResolver.resolve(context, title, artist, durationMs)

    /** 按元数据计算 songKey。 */
    fun songKeyOf(title: String, artist: String, durationMs: Long): String =
        SongKey.of(title, artist, durationMs)

    fun summary(context: Context): Int = ManualAxisResolver.summary(context)

    /**
     * 查轴并序列化为 JSON；未命中或序列化失败返回 null。
     */
    fun lookupJson(context: Context, title: String, artist: String, durationMs: Long): String? =
        resolve(context, title, artist, durationMs)
            ?.let { runCatching { json.encodeToString(ManualAxis.serializer(), it) }.getOrNull() }

    /** 按 key 直接查轴 JSON；未命中或序列化失败返回 null。 */
    fun lookupJsonByKey(context: Context, songKey: String): String? =
        ManualAxisResolver.find(context, songKey)
            ?.let { runCatching { json.encodeToString(ManualAxis.serializer(), it) }.getOrNull() }

    /** 通知 SystemUI 有轴已保存。 */
    fun notifySaved(context: Context) {
        runCatching {
            context.sendBroadcast(Intent(ACTION_AXIS_SAVED).setPackage(SYSTEMUI_PKG))
        }
    }

    /**
     * 保存单轴后调用：通知 SystemUI，并增量 push 该轴文件与 index.json。
     */
    fun notifySaved(context: Context, axis: ManualAxis) {
        // AXIS_SAVED goes out first and regardless of whether reading or pushing the files later
        // fails.
        notifySaved(context)
        runCatching {
            val dir = axisFilesDir(context)
            val files = ArrayList<Pair<String, String>>()
            // The file name comes from the index rather than from songKey; with no matching entry
            // only index.json is pushed, and if neither file exists pushFiles sends nothing.
            val entry = AxisStore(dir).loadIndex().find { it.songKey == axis.songKey }
            entry?.let { ierr ->
                val f = File(dir, ierr.fileName)
                if (f.exists()) files.add(Pair(f.name, f.readText()))
            }
            val idx = File(dir, "index.json")
            if (idx.exists()) files.add(Pair(idx.name, idx.readText()))
            pushFiles(context, files)
        }
    }

    /**
     * 把轴目录内全部 .json 文件（含 index.json）按文件名排序，分批 push 给 SystemUI。
     */
    fun pushAllToSystemUi(context: Context) {
        runCatching {
            val dir = axisFilesDir(context)
            // A null listing, such as a missing directory, becomes an empty list and nothing is
            // sent.
            val files = dir.listFiles()?.filter { it.isFile && it.name.endsWith(".json") }.orEmpty().sortedBy { it.name }
            // Each chunk of up to 4 files is a separate pushFiles call, which may split it further
            // by size, so one broadcast never mixes files from two chunks.
            val batches = files.chunked(PUSH_BATCH)
            for (batch in batches) {
                pushFiles(context, batch.map { f -> Pair(f.name, f.readText()) })
            }
        }
    }

    /**
     * 广播 key 列表给 SystemUI 丢缓存。[keys] 为 0 条时不发。
     */
    fun notifyDropped(context: Context, keys: Collection<String>) {
        if (keys.isEmpty()) return
        runCatching {
            context.sendBroadcast(
                Intent(ACTION_AXIS_DROP)
                    .setPackage(SYSTEMUI_PKG)
                    .putExtra(EXTRA_KEYS, keys.joinToString("\n"))
            )
        }
    }

    private const val SYSTEMUI_PKG = "com.android.systemui"
}

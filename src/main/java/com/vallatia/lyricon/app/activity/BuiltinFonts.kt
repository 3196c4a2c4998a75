/*
 * Finds font files that can render Chinese lyrics and lets the user pick one from a Compose
 * dialog. BuiltinFonts.list builds the list once and caches it. The list starts with a "system
 * default" entry whose path is empty, then adds the first readable file from each curated group,
 * then up to 20 scanned files that pass an extension check, a file-name deny-list and a cmap glyph
 * check. BuiltinFontPreference shows the cached list if there is one, otherwise it runs list() on
 * the IO dispatcher. The picker stays closed while that scan runs. Choosing a row writes its path
 * to two MasterPrefs keys, and each row previews its own font through rememberFontFamily.
 */
package com.vallatia.lyricon.app.activity

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.vallatia.lyricon.app.util.MasterPrefs.INSTANCE as MasterPrefs
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 枚举本机所有可用于中文歌词渲染的字体文件。核心逻辑：
 *   - 只有 cmap 表里真正映射到中文码位 U+4E2D (中) 或 U+4E00 (一) 的字形才算「中文字体」。
 *     我们直接解析一遍 OpenType 的 cmap，没有 CJK 码位映射就丢弃。除此以外再加一层文件名
 *     黑名单兜底，拦掉最常见的非中文 sub-font（南亚、中东、emoji 等脚本文件名里都有自己的
 *     语言标记，能很好地识别）。
 *   - 第 1 优先使用本对象里的 curated 候选列表，每个带描述性中文名（"MiSans" / "思源黑体"...）。
 *   - 之后扫描字体目录，外加一些公开存储的常见放置点。
 */
object BuiltinFonts {

    // ──────────────────────────────────────────────────────────────────────────
    // 配置区：要手动加新字体就在这里追加一条
    //
    // Triple(下拉菜单里展示的名字, 说明, 候选文件路径列表)
    // 按顺序取第一个存在且可读的文件。
    // ──────────────────────────────────────────────────────────────────────────
    private val curated =
        listOf(
            // ── MIUI / HyperOS ──────────────────────────────────────────────────
            Triple("MiSans", "HyperOS 默认中文字体", listOf(
                "/system/fonts/MiSansVF.ttf",
                "/system/fonts/MiSans-Regular.ttf",
                "/system/fonts/MiSansVF.otf",
            )),
            Triple("小米兰亭 Pro", "MIUI 经典中文字体", listOf(
                "/system/fonts/MiLanProVF.ttf",
                "/system/fonts/MiLanPro-Regular.ttf",
                "/system/fonts/MiLanProVFTF.ttf",
            )),
            // ── 开源系统字体 ───────────────────────────────────────────────────
            Triple("思源黑体", "Noto Sans CJK，偏方正", listOf(
                "/system/fonts/NotoSansCJK-Regular.ttc",
                "/system/fonts/NotoSansCJKsc-Regular.otf",
                "/system/fonts/NotoSansCJKzh-Regular.ttc",
            )),
            Triple("思源宋体", "Noto Serif CJK，笔画带衬线", listOf(
                "/system/fonts/NotoSerifCJK-Regular.ttc",
                "/system/fonts/NotoSerifCJKsc-Regular.otf",
            )),
            // ── /product 分区字体 ──────────────────────────────────────────────
            Triple("MiSans 圆润", "小米圆体", listOf(
                "/product/fonts/MiSansRoundedSC.ttf",
            )),
            Triple("MiSerif", "小米衬线体", listOf(
                "/product/fonts/MiSerifSCVF.ttf",
            )),
        )

    /**
     * 文件名黑名单：含这些关键词的字体文件**不是**中文字体（南亚文字/系统组件字体等）。
     * 配合 cmap 深度检测双保险，能干净剔除大多数噪音 sub-font。
     */
    private val denyNames = listOf(
        // 南亚文字
        "bengali", "devanagari", "gujarati", "gurmukhi", "tamil", "telugu",
        // 东南亚 / 中东 / 南亚
        "thai", "arabic", "hebrew", "kannada", "malayalam", "sinhala",
        // 其他脚本
        "myanmar", "ethiopic", "khmer", "lao",
        // 印度本地
        "odia", "oriya",
        // 其他非中文语言字体
        "tibetan", "mongolian", "japanese", "korean", "latin",
        // 表情字体
        "emoji",
        // 等宽、时钟、WebView 等组件字体及覆盖层/备份文件
        "mono", "clock", "webview", "_overlay", "ttc.bak",
    )

    @Volatile private var cached: List<BuiltinFont>? = null

    /**
     * The device's root folder, prefixed to every font path below; the system property
     * lyricon.fonts.root points the scan at a folder of this machine (default: the real root).
     */
    private val root: String get() = System.getProperty("lyricon.fonts.root", "")

    /**
     * 定位 TrueType/OpenType 文件中 cmap 表的偏移；TTC 集合只看第一个字体。
     * 找不到 cmap 时返回 null。
     */
    private fun findCmapOffset(raf: RandomAccessFile): Long? {
        // pos is where the offset table starts. It is 0 for a single font; for a collection it is
        // read from byte 12 of the header, so only the first font is examined. Table offsets in
        // the records count from the start of the file, so the returned value can be passed
        // straight to seek. Any read past the end throws, and hasCjkGlyph catches it.
        var pos = 0L
        raf.seek(0)
        val tag = raf.readInt()
        if (tag == 0x74746366 /* 'ttcf' */) {
            // collection header: skip 12 bytes (tag + version + numFonts) and read first font offset
            raf.seek(12)
            pos = raf.readInt().toLong()
        }
        raf.seek(pos)
        raf.readInt() // sfVersion
        val numTables = raf.readUnsignedShort()
        for (i in 0 until numTables) {
            // The offset table header is 12 bytes and each table record is 16 bytes, so record 2
            // starts at pos + 44.
            raf.seek(pos + 12 + i * 16L) // records start at +12
            val tagBytes = ByteArray(4).also { raf.readFully(it) }
            val tableTag = String(tagBytes)
            raf.readInt() // checksum
            val offset = raf.readInt().toLong()
            raf.readInt() // length
            if (tableTag == "cmap") return offset
        }
        return null
    }

    /**
     * 从 cmap 表读取 (offset, charCode) → glyphId 映射。
     * 依次尝试各子表，支持 format 4 / 6 / 12（均为线性扫描），其余 format 视为 0；
     * 首个非 0 字形即返回。
     */
    private fun glyphIdFor(raf: RandomAccessFile, cmapOffset: Long, charCode: Int): Int {
        // The cmap header is 4 bytes, followed by 8-byte encoding records: platformId, encodingId,
        // then a 32-bit offset measured from the start of cmap. Record 1, for example, sits at
        // cmapOffset + 12. Subtables are tried in header order whatever their platform.
        // Unsupported formats yield 0, so the next subtable is tried.
        raf.seek(cmapOffset)
        @Suppress("UNUSED_VARIABLE") val version = raf.readUnsignedShort()
        val numSubTables = raf.readUnsignedShort()
        for (i in 0 until numSubTables) {
            raf.seek(cmapOffset + 4 + i * 8L)
            @Suppress("UNUSED_VARIABLE") val platformId = raf.readUnsignedShort()
            raf.readUnsignedShort() // encodingId
            val subOffset = cmapOffset + raf.readInt()
            raf.seek(subOffset)
            val fmt = raf.readUnsignedShort()
            val gid = when (fmt) {
                4 -> glyphIdFormat4(raf, subOffset, charCode)
                6 -> glyphIdFormat6(raf, subOffset, charCode)
                12 -> glyphIdFormat12(raf, subOffset, charCode)
                else -> 0
            }
            if (gid > 0) return gid
        }
        return 0
    }

    /**
     * Format 4 only covers code points up to 0xFFFF. Its arrays follow segCountX2 (at +6): endCode
     * at +14, a 2-byte pad, then startCode, idDelta and idRangeOffset, each segCount × 2 bytes
     * long. With segCount 3 these land at +14, +22, +28 and +34.
     */
    private fun glyphIdFormat4(raf: RandomAccessFile, off: Long, charCode: Int): Int {
        if (charCode > 0xFFFF) return 0
        raf.seek(off + 6)
        val segCountX2 = raf.readUnsignedShort()
        val segCount = segCountX2 / 2
        val endOffBase = off + 14
        val startOffBase = off + 14 + segCount * 2L + 2 // +2 for reservedPad
        val deltaOffBase = startOffBase + segCount * 2L
        val rangeOffBase = deltaOffBase + segCount * 2L

        for (i in 0 until segCount) {
            raf.seek(endOffBase + i * 2L)
            val endCode = raf.readUnsignedShort()
            // Segments are sorted by endCode, so the first one whose end is at or above charCode
            // is the only candidate. If its start is above charCode, the character falls in a gap
            // and has no glyph.
            if (endCode < charCode) continue
            raf.seek(startOffBase + i * 2L)
            val startCode = raf.readUnsignedShort()
            if (startCode > charCode) return 0
            raf.seek(deltaOffBase + i * 2L)
            val idDelta = raf.readShort() // int16
            raf.seek(rangeOffBase + i * 2L)
            val idRangeOffset = raf.readUnsignedShort()
            // A zero idRangeOffset means the glyph is charCode + idDelta modulo 65536. For
            // example, 0x4E2D (20013) with idDelta −19000 gives 1013.
            val glyphId = if (idRangeOffset == 0) {
                (charCode + idDelta) and 0xFFFF
            } else {
                // 字形索引地址 = idRangeOffset 字段自身地址 + idRangeOffset + 2 × (charCode − startCode)
                val gidOffset = rangeOffBase + i * 2L + idRangeOffset + (charCode - startCode) * 2L
                raf.seek(gidOffset)
                val rawGid = raf.readUnsignedShort()
                // A zero entry in the glyph array means "missing" and is returned as 0 without
                // adding idDelta.
                if (rawGid == 0) 0 else (rawGid + idDelta) and 0xFFFF
            }
            return glyphId
        }
        return 0
    }

    /**
     * In format 6, firstCode sits at +6, entryCount at +8 and the glyph array starts at +10. With
     * firstCode 0x20 and 95 entries, 0x41 reads off + 10 + 33 × 2 = off + 76, and 0x7F is out of
     * range.
     */
    private fun glyphIdFormat6(raf: RandomAccessFile, off: Long, charCode: Int): Int {
        raf.seek(off + 6)
        val firstCode = raf.readUnsignedShort()
        val entryCount = raf.readUnsignedShort()
        if (charCode < firstCode || charCode >= firstCode + entryCount) return 0
        raf.seek(off + 10 + (charCode - firstCode) * 2L)
        return raf.readUnsignedShort()
    }

    /**
     * nGroups follows the 12 bytes of format, reserved, length and language fields. Each 12-byte
     * group maps a code range to consecutive glyphs. For example, a group 0x4E00–0x9FFF starting
     * at glyph 500 maps 0x4E2D to 545. Groups are scanned linearly without assuming any order.
     */
    private fun glyphIdFormat12(raf: RandomAccessFile, off: Long, charCode: Int): Int {
        raf.seek(off + 12)
        val nGroups = raf.readInt()
        for (i in 0 until nGroups) {
            raf.seek(off + 16 + i * 12L)
            val startCode = raf.readInt()
            val endCode = raf.readInt()
            val startGlyphId = raf.readInt()
            if (startCode <= charCode && charCode <= endCode) return startGlyphId + (charCode - startCode)
        }
        return 0
    }

    /** 判断字体是否包含 CJK 字形。读 cmap → U+4E2D 或 U+4E00。Throwable 静默 → false。 */
    private fun hasCjkGlyph(file: File): Boolean = runCatching {
        // The use block closes the file even when parsing throws. Any failure, such as a truncated
        // or non-font file, becomes false. A glyph for either code point is enough.
        RandomAccessFile(file, "r").use { raf ->
            val cmap = findCmapOffset(raf)
            cmap != null && (glyphIdFor(raf, cmap, 0x4E2D) > 0 || glyphIdFor(raf, cmap, 0x4E00) > 0)
        }
    }.getOrDefault(false)

    /**
     * This is double-checked locking: the first caller scans while holding the lock, and
     * concurrent callers wait for it and then get the same list. Nothing here resets cached, so
     * the list is built once for the life of the object.
     */
    fun list(): List<BuiltinFont> {
        cached?.let { return it }
        synchronized(this) {
            cached?.let { return it }
            return scan().also { cached = it }
        }
    }

    /**
     * This never starts a scan; null tells the caller to call list() off the main thread.
     */
    fun peek(): List<BuiltinFont>? = cached

    private fun scan(): List<BuiltinFont> {
        // The default entry is always first. seen holds canonical paths so the same file reached
        // twice, for example through a symlink, is listed once. Curated entries are added first,
        // so a scanned copy of a curated file is skipped.
        val result = mutableListOf(BuiltinFont("系统默认", "跟随系统字体，不指定文件", ""))
        val seen = hashSetOf<String>()

        // 第一优先：curated 配置列表。
        curated.forEach { (name, hint, candidates) -> addFirstExisting(seen, result, name, hint, candidates) }

        // 所有目录合计最多收录的新候选数 —— cmap 解析有代价，不限制会很慢。
        val SCAN_LIMIT = 20
        // This counts only scanned fonts that pass every filter; curated entries do not use up the
        // limit.
        var added = 0
        // The outer runCatching covers building and iterating the directory list. The inner one at
        // each directory means a failure there loses only that directory's remaining files.
        runCatching {
            // 第二优先：字体目录；存储卡目录递归遍历，其余只看一层。
            val fontDirs = listOf(
                Triple("/product/fonts", "小米预置中文字体", false),
                Triple("/system/fonts", "系统中文字体", false),
                Triple("/data/fonts/files", "系统字体缓存", false),
                // 主题商店字体目录，排在系统目录之后。
                Triple("/data/system/fonts", "主题商店已应用字体", false),
                Triple("/data/system/theme/fonts", "主题商店字体", false),
                Triple("/sdcard/Fonts", "存储卡 Fonts 目录", true),
                Triple("/sdcard/fonts", "存储卡 fonts 目录", true),
                Triple("/sdcard/Download", "下载目录", true),
            )

            fontDirs.forEach { (dirPath, dirHint, walkDeep) ->
                val dir = File(root + dirPath)
                if (!dir.isDirectory) return@forEach
                runCatching {
                    val files = if (walkDeep) {
                        // The deep walk gathers the whole tree before filtering. Sorting by name
                        // makes it predictable which files fit under the limit.
                        dir.walkTopDown().filter { it.isFile }.toList().sortedBy { it.name }
                    } else {
                        dir.listFiles()?.filter { it.isFile }?.sortedBy { it.name } ?: emptyList()
                    }
                    for (f in files) {
                        // Once the limit is reached the loop keeps going but skips every remaining
                        // file, so no further cmap parsing happens.
                        if (added >= SCAN_LIMIT || !f.canRead()) continue
                        val fileName = f.name
                        val nameLower = fileName.lowercase()
                        // ① 扩展名 ② 黑名单 ③ 真正需要的字形 —— 三重过滤。
                        if (!nameLower.endsWith(".ttf") && !nameLower.endsWith(".otf") && !nameLower.endsWith(".ttc")) continue
                        // This is a substring match on the lower-cased name, so
                        // "NotoSansThai-Regular.ttf" is rejected because it contains "thai".
                        if (denyNames.any { nameLower.contains(it) }) continue
                        // The canonical path resolves symlinks; if resolving throws, the absolute
                        // path is used as the key instead.
                        val dedupKey = runCatching { f.canonicalPath }.getOrElse { f.absolutePath }
                        if (seen.add(dedupKey)) {
                            if (!hasCjkGlyph(f)) {
                                // 这个字体看上去像字体但是没中文字形 → 丢弃并从 seen 移出。
                                seen.remove(dedupKey)
                                continue
                            }
                            // The display name is the file name without its extension, then
                            // prettified. The hint comes from the directory, and the stored path
                            // is the absolute path, not the canonical one.
                            val rawName = fileName.substringBeforeLast('.')
                            result.add(BuiltinFont(
                                prettifyName(rawName),
                                dirHint,
                                f.absolutePath,
                            ))
                            added++
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Candidates get the root prefix and are tried in order; an exception from exists or canRead
     * counts as missing. Only the first readable candidate is considered: if it was already seen,
     * the whole group is dropped even when later candidates exist. Curated files get no cmap
     * check.
     */
    private fun addFirstExisting(
        seen: HashSet<String>,
        list: MutableList<BuiltinFont>,
        name: String,
        hint: String,
        paths: List<String>,
    ) {
        val path = paths.map { root + it }.firstOrNull { p ->
            runCatching {
                val f = File(p)
                f.exists() && f.canRead()
            }.getOrDefault(false)
        }
        if (path != null) {
            val dedupKey = runCatching { File(path).canonicalPath }.getOrElse { path }
            if (seen.add(dedupKey)) {
                list.add(BuiltinFont(name, hint, path))
            }
        }
    }

    /** 文件名美化：去除常见字重、可变字体（vf）及 tw/tf 后缀；结果为空白时保留原名。 */
    private fun prettifyName(raw: String): String {
        // Each suffix group is removed at most once, in the order weight, then vf, then tw/tf. So
        // "MiLanProVFTF" becomes "MiLanProVF", and "NotoSansSC-Regular" becomes "NotoSansSC". A
        // name such as "Regular" strips to blank and is returned unchanged.
        val stripped = raw
            .replace(Regex("(?i)[-_]?(regular|medium|bold|light|semibold|extralight|extraBold)$"), "")
            .replace(Regex("(?i)[-_]?(vf)$"), "")
            .replace(Regex("(?i)[-_]?(tw|tf)$"), "")
            .trimEnd('-', '_')
        return stripped.ifBlank { raw }
    }
}

// ---- 内置字体选择 ---------------------------------------------------------

/** 弹层：列出扫到的字体，每行显示 `name   note` 并用该字体渲染示例文字，点选即回调并关闭。 */
@Composable
private fun BuiltinFontDialog(
    fonts: List<BuiltinFont>,
    currentPath: String,
    onSelect: (BuiltinFont) -> Unit,
    onDismiss: () -> Unit,
) {
    // This starts false and flips after the first composition, so both animations run from 0.90
    // scale and 0 alpha up to 1.
    val shown = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { shown.value = true }
    // spring 缩放 + 淡入，用 graphicsLayer 应用（只跑动画层不重组）。
    val scaleState = animateFloatAsState(
        targetValue = if (shown.value) 1f else 0.90f,
        animationSpec = spring(dampingRatio = 0.68f, stiffness = 480f),
        label = "fontDialogScale",
    )
    val alphaState = animateFloatAsState(
        targetValue = if (shown.value) 1f else 0f,
        animationSpec = tween(200),
        label = "fontDialogAlpha",
    )
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            elevation = 12.dp,
            modifier = Modifier
                .fillMaxWidth(0.86f)
                .heightIn(max = 520.dp)
                .padding(vertical = 24.dp)
                .graphicsLayer {
                    scaleX = scaleState.value; scaleY = scaleState.value; alpha = alphaState.value
                },
        ) {
            val textColor = Color.Black
            Column(modifier = Modifier.padding(vertical = 12.dp)) {
                Text(
                    text = "内置字体",
                    color = textColor,
                    style = MaterialTheme.typography.h6,
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
                )
                Text(
                    text = "已扫系统字体、小米预置字体、系统字体缓存、主题字体目录、存储卡下载目录；" +
                        "主题商店的字体文件受系统权限限制，没出现的话可以用下面「字体文件路径」填绝对路径",
                    color = textColor.copy(alpha = 0.55f),
                    style = TextStyle(fontSize = 12.sp),
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
                )
                Divider(color = textColor.copy(alpha = 0.14f), modifier = Modifier.padding(horizontal = 16.dp))
                // 字体列表区域单独滚动。
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(remember { ScrollState(0) })
                        .padding(top = 4.dp, bottom = 4.dp),
                ) {
                    // Rows compare paths, so the default entry (empty path) is highlighted when no
                    // font file is stored. A tap reports the choice before closing the dialog.
                    fonts.forEach { f ->
                        val isCurrent = f.path == currentPath
                        val rowModifier = Modifier
                            .fillMaxWidth()
                            .let { if (isCurrent) it.background(Color(0xFFE3F2FD)) else it }
                            .clickable { onSelect(f); onDismiss() }
                            .padding(horizontal = 20.dp, vertical = 10.dp)
                        Column(modifier = rowModifier) {
                            Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                                Text(
                                    text = f.name,
                                    color = if (isCurrent) Color(0xFF2196F3) else textColor,
                                    style = MaterialTheme.typography.body1,
                                )
                                Text(
                                    text = "   " + f.note,
                                    color = textColor.copy(alpha = 0.45f),
                                    style = TextStyle(fontSize = 11.sp),
                                )
                                if (isCurrent) {
                                    Text(text = "  ✓", color = Color(0xFF2196F3), style = TextStyle(fontSize = 13.sp))
                                }
                            }
                            // The sample line is drawn in the row's own font; an empty or
                            // unloadable path falls back to the default family.
                            Text(
                                text = "对你有多爱就有多恨",
                                color = if (isCurrent) textColor.copy(alpha = 0.95f) else textColor.copy(alpha = 0.8f),
                                modifier = Modifier.padding(top = 6.dp),
                                style = TextStyle(fontSize = 20.sp, fontFamily = rememberFontFamily(f.path)),
                            )
                        }
                        Divider(color = textColor.copy(alpha = 0.08f), modifier = Modifier.padding(horizontal = 16.dp))
                    }
                }
                Divider(color = textColor.copy(alpha = 0.14f), modifier = Modifier.padding(horizontal = 16.dp))
                // The cancel row only closes the dialog and changes no setting.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onDismiss)
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                ) {
                    Text(
                        text = "取消",
                        color = textColor.copy(alpha = 0.75f),
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
    }
}

/** 「内置字体」选择入口，设置存在 MasterPrefs。 */
@Composable
fun BuiltinFontPreference(context: Context) {
    // 缓存有则直接填上，无则首次扫描。
    val cached = remember { BuiltinFonts.peek() }
    // This is seeded from the cache when a scan has already finished; loading is true only when
    // there is no cache.
    val builtinFonts = remember { mutableStateOf(cached ?: emptyList<BuiltinFont>()) }
    val loading = remember { mutableStateOf(cached == null) }
    // 当前字体路径（读本地存档）：空＝系统默认，非空＝自定义字体文件。
    val currentPath = remember { mutableStateOf(MasterPrefs.getString(context, "island_typeface_path", "") ?: "") }
    val showPicker = remember { mutableStateOf(false) }
    // 没缓存时后台扫一次，扫完刷新列表。
    LaunchedEffect(cached) {
        if (cached == null) {
            builtinFonts.value = withContext(Dispatchers.IO) { BuiltinFonts.list() }
            loading.value = false
        }
    }
    // A blank path shows the default label. A path matching a listed font shows that font's name.
    // Any other path, such as one typed in by hand, shows the custom-file label.
    val curName = if (currentPath.value.isNullOrBlank()) "系统默认"
        else builtinFonts.value.firstOrNull { it.path == currentPath.value }?.name ?: "自定义字体文件"
    val summaryText = if (loading.value) "正在扫描系统字体…"
        else "$curName（点选即换，不用填路径）"
    PrefArrow(
        title = "内置字体",
        summary = summaryText,
    ) { if (!loading.value) showPicker.value = true }
    if (showPicker.value) {
        // Local state is updated first so the summary and highlight change at once. The same path
        // is then stored under both keys.
        BuiltinFontDialog(
            fonts = builtinFonts.value,
            currentPath = currentPath.value,
            onSelect = { f ->
                currentPath.value = f.path
                // 写本地存档键 island_typeface_path。
                MasterPrefs.setString(context, "island_typeface_path", f.path)
                // 同时把路径写进「字体文件路径」输入框那个键。
                MasterPrefs.setString(context, "key_hook_custom_font_path", f.path)
            },
            onDismiss = { showPicker.value = false },
        )
    }
}

/** 按路径 remember 字体 FontFamily，同一路径只解码一次；空路径或加载失败时用默认字体。 */
@Composable
private fun rememberFontFamily(path: String): FontFamily {
    // Keyed on path, the typeface is decoded again only when the path changes. Any exception from
    // createFromFile yields the default family.
    val ff = remember(path) {
        if (path.isBlank()) FontFamily.Default else runCatching {
            FontFamily(android.graphics.Typeface.createFromFile(java.io.File(path)))
        }.getOrDefault(FontFamily.Default)
    }
    return ff
}

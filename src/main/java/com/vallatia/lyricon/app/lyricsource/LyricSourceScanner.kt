/*
 * Finds installed lyric-source modules, groups them into sorted categories and builds a
 * diagnostics record alongside. scanReport drives every step: loadLspdState takes a root snapshot
 * of the LSPosed module tables plus a `pm list packages` dump, and names that root sees but the
 * public package list lacks, and that look like lyric sources, have their APKs copied by
 * exportHiddenApks and parsed by readArchivedPackage. Recovered and normally visible packages both
 * pass through processPackage, which picks a recognition path and attaches certification, tags and
 * activation state. Each root step is an su process polled until SU_TIMEOUT_MS, and a root failure
 * only shrinks the result instead of aborting the scan.
 */
package com.vallatia.lyricon.app.lyricsource

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.util.Log
import java.io.File
import java.security.MessageDigest
import java.text.Collator
import java.util.Locale

object LyricSourceScanner {

    private const val TAG = "LyricSourceDiag"

    // 已知歌词源包名 — 即使 Manifest 未声明 lyricon_module metaData 也能识别
    private val KNOWN_PROVIDERS = setOf(
        "io.github.sampleauthor.lyricon.core",
        "io.github.sampleauthor.lyricon.qishuiprovider",
        "demomaker.lyricon.provider",
    )

    // ColorOS Lyrics 歌词源使用的统一包名前缀
    private const val COLOROS_PREFIX = "io.github.exampledev.coloroslyrics.provider."

    // 按包名补充的能力标签（模块未声明 lyricon_module_tags 时使用）
    private val CAPABILITY_TAGS = mapOf(
        "io.github.exampledev.coloroslyrics.provider.qishui" to listOf("\$syllable", "\$translation"),
        "io.github.exampledev.coloroslyrics.provider.kuwo" to listOf("\$syllable", "\$translation"),
        "demomaker.lyricon.provider" to listOf("\$syllable", "\$translation"),
    )

    // 按包名覆盖的中文描述
    private val DESCRIPTION_ZH = mapOf(
        "io.github.exampledev.coloroslyrics.provider.kuwo" to "为酷我音乐提供 ColorOS 锁屏歌词",
        "io.github.sampleauthor.lyricon.qishuiprovider" to "汽水音乐歌词源，词岛可直接读取",
        "com.otherdev.sollin.v2" to "Sollin 播放器歌词源，词岛可直接读取",
    )

    // 系统包前缀 — 诊断时排除这些包
    private val SYSTEM_PACKAGE_PREFIXES = listOf(
        "android", "com.android.", "com.coloros.", "com.oplus.",
        "com.oppo.", "com.realme.", "com.mediatek.", "com.qualcomm.",
        "com.qti.", "com.google."
    )

    // 受信任的签名证书 SHA-256
    object TrustedSignatures {
        // Each constant is a hex SHA-256 certificate fingerprint that isCertified compares with
        // sha256 output ignoring case, so the upper-case VALLATIA entry matches the same way as
        // the lower-case ones.
        const val DEFAULT = "d75a43f76dbe80d816046f952b8d0f5f7abd71c9bd7b57786d5367c488bd5816"
        const val FLAMINGO = "4ca5ff4e5bf8418b45a8ecb46ddb91b6403ab7cc4b1a4de7e58fba12f54278e6"
        const val VALLATIA = "875AFCEC6B9826FBF5382AB110D3FDCE03984A4B938338E3417C251D5DADB1FC"
        const val SALT_PLAYER = "8488d67a39978f84fd876510e0acb85e3a0504b90fbd56f11beb2123e285fa78"
        const val TRANTOR = "ba86f0c1f52d0f6a24e1b9a63eade0e8b80e7b9e20b8ef068da2e39c7b6e7b49"

        // 所有信任签名
        val ALL_CERTIFIED = arrayOf(DEFAULT, TRANTOR, SALT_PLAYER, FLAMINGO, VALLATIA)
    }

    // 签名证书的 SHA-256（大写十六进制）
    private fun sha256(sig: Signature): String {
        // A new MessageDigest per call means no digest state carries over between signatures.
        val digest = MessageDigest.getInstance("SHA-256")
        val md = digest.digest(sig.toByteArray())
        // Each byte becomes two upper-case hex digits, so a 32-byte digest gives 64 characters; a
        // negative byte such as -1 prints as FF because %X formats a Byte as unsigned.
        return md.joinToString("") { "%02X".format(it) }
    }

    // 拿不到包信息的隐藏源占位，标签取包名最后一段
    private fun hiddenModule(pkg: String): LyricSourceModule {
        // For example "com.x.provider" gives the label "provider", while a name with no dot, such
        // as "lonely", is used whole.
        val label = if (pkg.contains('.')) pkg.substring(pkg.lastIndexOf('.') + 1) else pkg
        // Version, author and homepage are null, certified is false and tags are empty; the
        // trailing argument sits in the slot that processPackage fills from activationOf, here
        // fixed to true.
        return LyricSourceModule(
            pkg,
            label,
            null,
            null,
            "系统安装列表里有这个源，但词岛拿不到它的包信息：有模块在隐藏包查询。把词岛加入那个隐藏类模块的放行名单后重新扫描即可读到图标和版本。",
            HIDDEN_CATEGORY,
            false,
            emptyList(),
            null,
            true,
        )
    }

    /**
     * Placeholders from hiddenModule carry this category, and scanReport sorts it after all named
     * categories together with the default one.
     */
    private const val HIDDEN_CATEGORY = "被隐藏的源"

    /** @param defaultCategory 无 lyricon_module_category 元数据的模块归入的分组名 */
    fun scan(context: Context, defaultCategory: String = "其他"): List<LyricSourceCategory> =
        scanReport(context, defaultCategory).categories

    /**
     * 完整扫描 + 诊断。扫描异常时返回空分组和带错误信息的诊断。
     */
    fun scanReport(context: Context, defaultCategory: String = "其他", fullDiag: Boolean = true): LyricSourceScanReport {
        val pm = context.packageManager
        // Only device fields are filled at first, so the catch block at the end can still report
        // API level and brand if the scan fails before the full diagnostics are built.
        var diag = LyricSourceDiagnostics(
            apiLevel = Build.VERSION.SDK_INT,
            brand = "${Build.BRAND}/${Build.MANUFACTURER}",
        )
        try {
            // Signing certificates are needed by isCertified and meta-data by isValidModule and
            // processPackage; without GET_META_DATA every metaData would be null and only
            // name-based matches would remain.
            val packages = pm.getInstalledPackages(
                PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_META_DATA
            )
            // loadLspdState catches its own exceptions, so a missing root shell gives a null state
            // and an empty package list, which leaves suspect empty and skips the hidden-package
            // steps.
            val lspd = loadLspdState(context, true)

            // 步骤 1: root 包列表中公开 API 看不到、且像歌词源的包
            val installedMod = packages.mapTo(HashSet()) { it.packageName }
            // A name counts as suspect only if root lists it, the public API does not, it is not
            // this app and looksLikeLyricSource accepts it; sorting fixes the order for the export
            // script and the diagnostics.
            val suspect = lspd.packages
                .filterNot { it == context.packageName }
                .filterNot { it in installedMod }
                .filter(::looksLikeLyricSource)
                .sorted()

            // 步骤 2: 通过 su 导出这些隐藏包的 APK
            if (suspect.isNotEmpty()) exportHiddenApks(context, suspect)

            // 步骤 3: 从导出的 APK 识别隐藏包
            val archived = suspect.mapNotNull { readArchivedPackage(context, it) }
            // Archived packages skip isValidModule, so the system-flag filter never applies to
            // them; processPackage alone decides whether they are lyric sources.
            val recoveredHidden = archived.mapNotNull { processPackage(pm, it, lspd.state) }
            // A suspect is left unrecovered when its APK could not be exported or parsed. Each one
            // becomes a placeholder in the hidden category; one whose APK was read but that
            // `processPackage` rejected is no lyric source and is not listed.
            val unrecovered = suspect.filter { pkg -> archived.none { it.packageName == pkg } }

            // 步骤 4: 正常扫描已安装包
            val validModules = packages.filter(::isValidModule)
            // processPackage checks the same three rules as isValidModule, so a package passing
            // the filter is normally recognized unless its label or applicationInfo is missing or
            // an exception occurs.
            val normalModules = validModules.mapNotNull { processPackage(pm, it, lspd.state) }

            // 步骤 5: 合并 = 正常包 + 隐藏包恢复 + 未恢复的隐藏源占位
            val modules = normalModules + recoveredHidden + unrecovered.map(::hiddenModule)

            // Visible packages whose names look like lyric sources but produced no module and do
            // not match a system prefix; skipped when fullDiag is false.
            val suspectMissed = if (fullDiag) {
                packages.asSequence()
                    .map { it.packageName }
                    .filter { looksLikeLyricSource(it) && it != context.packageName }
                    .filter { pkg -> modules.none { it.packageName == pkg } && !isSystemPackage(pkg) }
                    .toList()
            } else emptyList()

            // The result has three states: null when the permission check throws, otherwise true
            // or false for granted.
            val qaGranted = try {
                context.checkSelfPermission("android.permission.QUERY_ALL_PACKAGES")
            } catch (t: Throwable) {
                null
            }?.let { it == PackageManager.PERMISSION_GRANTED }

            // Every visible non-system package except this app, sorted, for the diagnostic log
            // only.
            val thirdParty = if (fullDiag) {
                packages.asSequence()
                    .map { it.packageName }
                    .filter { it != context.packageName && !isSystemPackage(it) }
                    .sorted()
                    .toList()
            } else emptyList()

            // The full record replaces the early one; recognized also counts hidden placeholders,
            // and hiddenPackages lists every suspect, recovered or not.
            diag = LyricSourceDiagnostics(
                visiblePackages = packages.size,
                recognized = modules.size,
                suspectMissed = suspectMissed,
                queryAllGranted = qaGranted,
                apiLevel = Build.VERSION.SDK_INT,
                brand = "${Build.BRAND}/${Build.MANUFACTURER}",
                lspdStateOk = lspd.state != null,
                lspdTimedOut = lspd.timedOut,
                lspdModules = lspd.state?.xposedModules?.filterNot { it == context.packageName }?.sorted() ?: emptyList(),
                thirdPartyPackages = thirdParty,
                rootPackages = lspd.packages.size,
                hiddenPackages = suspect,
            )

            // Logging happens before the empty check, so a scan that finds no modules is still
            // logged.
            if (fullDiag) logScanDiagnostics(diag)

            // With no modules there is nothing to group, so the category list is empty while the
            // diagnostics stay filled.
            if (modules.isEmpty()) return LyricSourceScanReport(emptyList(), diag)

            // 认证模块在前，其余按标签名排序
            val collator = Collator.getInstance(Locale.getDefault())
            // b.isCertified.compareTo(a.isCertified) puts true before false, so a certified "Zeta"
            // sorts ahead of an uncertified "Alpha"; equal certification falls back to
            // locale-aware label order.
            val sorted = modules.sortedWith { a, b ->
                if (a.isCertified != b.isCertified) b.isCertified.compareTo(a.isCertified)
                else collator.compare(a.label, b.label)
            }

            // 默认分组与隐藏源分组排在最后
            val categories = sorted
                .groupBy { it.category ?: defaultCategory }
                .map { (category, modules2) ->
                    LyricSourceCategory(
                        category,
                        modules2
                    )
                }
                .sortedWith { a, b ->
                    when {
                        // A category equal to the default name or HIDDEN_CATEGORY compares as
                        // larger than any other, which pushes both after the named categories;
                        // groupBy keeps the certified-first order inside each group.
                        a.name == defaultCategory || a.name == HIDDEN_CATEGORY -> 1
                        b.name == defaultCategory || b.name == HIDDEN_CATEGORY -> -1
                        else -> collator.compare(a.name, b.name)
                    }
                }
            return LyricSourceScanReport(categories, diag)
        } catch (e: Exception) {
            // Only Exception is caught here; the logged class name and message also become the
            // error field in the returned diagnostics.
            Log.e(TAG, "歌词源扫描异常: ${e.javaClass.simpleName}: ${e.message}", e)
            // diag is whichever record was set last, so an error after the full record was built
            // keeps its counts.
            return LyricSourceScanReport(emptyList(), diag.copy(error = "${e.javaClass.simpleName}: ${e.message}"))
        }
    }

    /**
     * 用一次 su 调用复制 LSPosed 模块数据库（含 -wal/-shm），可选同时导出 `pm list packages`。
     * su 超过 SU_TIMEOUT_MS 未结束则强制中断。
     */
    private fun loadLspdState(context: Context, collectPackages: Boolean = true): LspdSnapshot {
        // Any exception inside gives a null state with timedOut false, the same result as a failed
        // su exit.
        try {
            val lspdDir = File(context.filesDir, "lspd")
            // The copies are written under the app's own files directory, so the app can open them
            // once ownership is changed.
            if (!lspdDir.exists()) lspdDir.mkdirs()
            val tmp = File(lspdDir, "modules_config.db")
            val uid = android.os.Process.myUid()
            val pkgFile = File(lspdDir, "pkgs.txt")
            // Each part of the package dump is wrapped in `|| true`, so a failing pm list cannot
            // break the && chain that follows the database copy; when packages are not wanted the
            // part is just `true`.
            val pkgDump = if (collectPackages) "{ pm list packages > '${pkgFile.path}' 2>/dev/null || true; }" +
                " && { chmod 644 '${pkgFile.path}' 2>/dev/null || true; }" +
                " && { chown $uid:$uid '${pkgFile.path}' 2>/dev/null || true; }"
            else "true"
            val tmpPath = tmp.path
            // Copying the database and its chmod and chown must succeed or the chain exits
            // non-zero; the -wal and -shm copies are optional, and because they keep SQLite's
            // naming next to the copy, opening it reads writes still held in the WAL.
            val cmd = arrayOf(su, "-c",
                "cp '/data/adb/lspd/config/modules_config.db' '$tmpPath'" +
                " && chmod 644 '$tmpPath'" +
                " && chown $uid:$uid '$tmpPath'" +
                " && { cp '/data/adb/lspd/config/modules_config.db-wal' '$tmpPath-wal' 2>/dev/null || true; }" +
                " && { cp '/data/adb/lspd/config/modules_config.db-shm' '$tmpPath-shm' 2>/dev/null || true; }" +
                " && { chmod 644 '$tmpPath-wal' '$tmpPath-shm' 2>/dev/null || true; }" +
                " && { chown $uid:$uid '$tmpPath-wal' '$tmpPath-shm' 2>/dev/null || true; }" +
                " && $pkgDump"
            )

            // exitValue throws IllegalThreadStateException while the process runs, so the loop
            // polls every 50 ms, about 100 times within the 5000 ms limit.
            val proc = Runtime.getRuntime().exec(cmd)
            val deadline = System.currentTimeMillis() + SU_TIMEOUT_MS
            while (System.currentTimeMillis() < deadline) {
                try {
                    proc.exitValue()
                } catch (e: IllegalThreadStateException) {
                    // 进程尚未结束
                    Thread.sleep(50)
                    continue
                }
                try { proc.destroy() } catch (e: Throwable) { }
                // A non-zero exit, such as a refused su or a failed copy, or a missing copy yields
                // a null state that is not marked as a timeout.
                if (proc.exitValue() != 0 || !tmp.exists()) return LspdSnapshot(null, timedOut = false)

                // Opened read-only on the copy, so the module tables are only read.
                val lspdDb = SQLiteDatabase.openDatabase(tmp.path, null, SQLiteDatabase.OPEN_READONLY)
                try {
                    // LinkedHashSet keeps query order and drops duplicate module names.
                    val xposed = LinkedHashSet<String>()
                    lspdDb.rawQuery("SELECT module_pkg_name FROM modules", null)
                        .use { while (it.moveToNext()) xposed.add(it.getString(0)) }
                    val enabled = LinkedHashSet<String>()
                    // Only rows for user 0 with enabled=1 count as enabled; activationOf uses this
                    // set only for names also present in xposedModules.
                    lspdDb.rawQuery("SELECT module_pkg_name FROM modules_state WHERE enabled=1 AND user_id=0", null)
                        .use { while (it.moveToNext()) enabled.add(it.getString(0)) }
                    val rootPackages = if (collectPackages) {
                        try {
                            // A line such as "package:com.x" becomes "com.x" and blank lines are
                            // dropped; a read failure gives an empty list but keeps the loaded
                            // state.
                            pkgFile.readLines().map { it.removePrefix("package:").trim() }.filter { it.isNotEmpty() }
                        } catch (e: Throwable) { emptyList<String>() }
                    } else emptyList<String>()
                    return LspdSnapshot(LspdState(xposed, enabled), timedOut = false, packages = rootPackages)
                } finally {
                    lspdDb.close()
                }
            }
            // Reached only when the deadline passes while su is still running; timedOut true lets
            // the diagnostics log show "timeout" instead of "fail".
            try { proc.destroyForcibly() } catch (e: Throwable) { }
            Log.w(TAG, "su 读取 LSPosed 数据库超时(${SU_TIMEOUT_MS}ms)，已强行中断（不影响歌词源列表）")
            return LspdSnapshot(null, timedOut = true)
        } catch (e: Exception) {
            return LspdSnapshot(null, timedOut = false)
        }
    }

    /** LSPosed 数据 + su pm 包列表 */
    data class LspdSnapshot(val state: LspdState?, val timedOut: Boolean, val packages: List<String> = emptyList())

    /**
     * 通过 su 把隐藏包的 APK 复制到应用目录 apk/ 下；已导出且来源路径一致时跳过复制。
     */
    private fun exportHiddenApks(context: Context, packages: List<String>) {
        /**
         * An empty list would give an empty script, so no su process is started.
         */
        if (packages.isEmpty()) return
        val dir = File(context.filesDir, "apk")
        if (!dir.exists()) dir.mkdirs()
        val uid = android.os.Process.myUid()
        /**
         * One statement per package joined with "; " lets a failing package leave the others
         * unaffected; the copy is skipped when the APK file is non-empty and the .src file records
         * the same path that pm path reports, so an updated package is copied again.
         */
        val plan = packages.joinToString("; ") { pkg ->
            val apkPath = File(dir, "$pkg.apk").path
            val srcPath = File(dir, "$pkg.src").path
            "p=\$(pm path '$pkg' 2>/dev/null | head -n1 | sed 's/package://')" +
                "; [ -n \"\$p\" ] && { [ -s '$apkPath' ] && [ \"\$(cat '$srcPath' 2>/dev/null)\" = \"\$p\" ]; } || { " +
                "cp \"\$p\" '$apkPath' 2>/dev/null " +
                "&& chmod 644 '$apkPath' " +
                "&& chown $uid:$uid '$apkPath' " +
                "&& echo \"\$p\" > '$srcPath'; }"
        }
        try {
            // All packages share a single su process and a single SU_TIMEOUT_MS budget.
            val proc = Runtime.getRuntime().exec(arrayOf(su, "-c", plan))
            val deadline = System.currentTimeMillis() + SU_TIMEOUT_MS
            while (System.currentTimeMillis() < deadline) {
                try {
                    // The exit code is not inspected; whether an APK arrived is decided later when
                    // readArchivedPackage checks the file.
                    proc.exitValue()
                    proc.destroy()
                    return
                } catch (e: IllegalThreadStateException) {
                    Thread.sleep(50)
                }
            }
            // 超时则强制结束 su 进程
            try { proc.destroyForcibly() } catch (e: Throwable) { }
        } catch (e: Throwable) {
            // 导出失败不影响扫描
        }
    }

    /** LSPosed 模块状态：xposedModules = 已登记的 Xposed 模块，enabledModules = 已启用的模块 */
    data class LspdState(
        val xposedModules: Set<String>,
        val enabledModules: Set<String>,
    )

    /** root shell 的位置；系统属性 chidao.su 可改指（如 stubs 里的 root shell 替身）。 */
    private val su: String get() = System.getProperty("chidao.su") ?: "su"

    /** su 命令等待上限(ms) */
    private const val SU_TIMEOUT_MS = 5000L

    /** 从 root 包列表找出可能是歌词源的包 */
    private fun looksLikeLyricSource(pkg: String): Boolean {
        // Lowercasing with Locale.US keeps the test independent of device locale case rules, e.g.
        // "Com.X.LyricHelper" matches through "lyric".
        val p = pkg.lowercase(Locale.US)
        return "lyric" in p || "coloros" in p || "provider" in p || "sampleauthor" in p || "qishui" in p
    }

    /**
     * 从已导出的本地 APK 读取隐藏模块的 PackageInfo。
     * 不存在或读取失败时返回 null。
     */
    private fun readArchivedPackage(context: Context, pkg: String): PackageInfo? {
        return try {
            val dir = File(context.filesDir, "apk")
            val apk = File(dir, "$pkg.apk")
            // A missing or zero-length file, an archive the parser rejects, and any thrown error
            // all give null, which scanReport counts as unrecovered.
            if (!apk.exists() || apk.length() == 0L) null else
                context.packageManager.getPackageArchiveInfo(
                    apk.path,
                    PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_META_DATA
                )?.also { info ->
                    // 指向本地 APK，便于从中加载资源
                    info.applicationInfo?.apply {
                        sourceDir = apk.path
                        publicSourceDir = apk.path
                    }
                }
        } catch (t: Throwable) {
            null
        }
    }

    // ── 判断包是否为有效 Lyricon 模块 ──
    private fun isValidModule(pi: PackageInfo): Boolean {
        // The system-flag check runs first, so even a name in KNOWN_PROVIDERS or with
        // COLOROS_PREFIX is rejected when installed as a system or updated system app.
        val ai = pi.applicationInfo ?: return false
        // 过滤系统包（FLAG_SYSTEM 或 FLAG_UPDATED_SYSTEM_APP）
        if (ai.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) return false
        // 已知歌词源包名
        if (pi.packageName in KNOWN_PROVIDERS) return true
        // ColorOS Lyrics 包名前缀
        if (pi.packageName.startsWith(COLOROS_PREFIX)) return true
        // 检查 lyricon_module metaData
        return ai.metaData?.getBoolean("lyricon_module") == true
    }

    // ── 读取 APK 的签名列表（signingInfo） ──
    private fun getSignatures(pi: PackageInfo): List<Signature>? = try {
        // With several signers the current APK signers are used; otherwise
        // signingCertificateHistory is used, which also holds past certificates of a rotated key,
        // so a match on an older one still counts; any exception yields null and so no
        // certification.
        pi.signingInfo?.let { si ->
            if (si.hasMultipleSigners()) si.apkContentsSigners.toList()
            else si.signingCertificateHistory.toList()
        }
    } catch (e: Exception) { null }

    // ── 读取 metaData 中的 xposeddescription ──
    private fun readXposedDescription(pm: PackageManager, ai: ApplicationInfo, md: Bundle?): String? {
        // Without meta-data there is nothing to read, so callers fall back to the manifest
        // description.
        if (md == null) return null
        return readMetaString(pm, ai, md, "xposeddescription")
    }

    // ── 读取应用清单里的 description 资源 ──
    private fun loadDescription(pm: PackageManager, ai: ApplicationInfo): String? {
        val resId = ai.descriptionRes
        // Resource ID 0 means the manifest declares no description.
        if (resId == 0) return null
        return try {
            pm.getText(ai.packageName, resId, ai)?.toString()
        } catch (t: Throwable) {
            null
        }
    }

    /** 读取 metaData 字符串（兼容 String 与字符串资源 ID），空白时返回 null */
    @Suppress("DEPRECATION")
    private fun readMetaString(pm: PackageManager, ai: ApplicationInfo, md: Bundle, key: String): String? {
        // The untyped Bundle.get is deprecated, hence the suppression; an Int is treated as a
        // string resource ID resolved through ai, so archived APKs resolve it from their local
        // sourceDir, while 0, blank strings and other types such as Boolean give null.
        return when (val value = md.get(key)) {
            is Int -> if (value == 0) null else try {
                pm.getText(ai.packageName, value, ai)?.toString()
            } catch (t: Throwable) {
                null
            }
            is String -> if (value.isBlank()) null else value
            else -> null
        }
    }

    /** 按包名覆盖的中文描述优先，否则用原描述 */
    private fun zhDescription(pkg: String, fallback: String?): String? =
        DESCRIPTION_ZH[pkg] ?: fallback

    // ── 处理单个包 → 提取歌词模块信息 ──
    private fun processPackage(pm: PackageManager, pi: PackageInfo, lspdState: LspdState?): LyricSourceModule? {
        try {
            // A package whose label cannot be loaded is not listed; loadLabel runs before the null
            // check on applicationInfo, which is why both lines guard.
            val fullLabel = pi.applicationInfo?.loadLabel(pm)?.toString() ?: return null
            val appInfo = pi.applicationInfo ?: return null
            val md = appInfo.metaData

            // 1. 声明了 lyricon_module=true 的模块
            if (md?.getBoolean("lyricon_module") == true) {
                val version = pi.versionName
                val author = readMetaString(pm, appInfo, md, "lyricon_module_author")
                val description = zhDescription(pi.packageName, readMetaString(pm, appInfo, md, "lyricon_module_description"))
                val moduleCategory = readMetaString(pm, appInfo, md, "lyricon_module_category")
                val certified = isCertified(pi)
                val tags = extractTags(pm, appInfo, md)
                // 未声明标签时按包名补充
                val finalTags = if (tags.isEmpty()) {
                    // extractTags has already dropped blank entries, so a module declaring only
                    // blank tags also gets the per-package fallback.
                    CAPABILITY_TAGS[pi.packageName] ?: emptyList()
                } else tags
                val homepage = readMetaString(pm, appInfo, md, "lyricon_module_home")
                return LyricSourceModule(
                    pi.packageName, fullLabel, version, author,
                    description, moduleCategory, certified,
                    finalTags,
                    homepage,
                    activationOf(pi.packageName, lspdState)
                )
            }

            // 2. ColorOS Lyrics：无 lyricon_module，按包名前缀识别
            if (pi.packageName.startsWith(COLOROS_PREFIX)) {
                val version = pi.versionName
                val description = loadDescription(pm, appInfo)
                val certified = isCertified(pi)
                val tags = CAPABILITY_TAGS[pi.packageName] ?: emptyList()
                val zhDesc = zhDescription(pi.packageName, description)
                // Every package under COLOROS_PREFIX gets the same fixed homepage, and author and
                // category stay null, so it lands in the default category.
                val homepage = "https://modules.lsposed.org/module/io.github.exampledev.lockscreenlyrics/"
                return LyricSourceModule(
                    pi.packageName, fullLabel, version, null,
                    zhDesc, null, certified,
                    tags,
                    homepage,
                    activationOf(pi.packageName, lspdState)
                )
            }

            // 3. 已知歌词源包名
            if (pi.packageName in KNOWN_PROVIDERS) {
                val version = pi.versionName
                // 优先使用 xposeddescription
                val xDesc = readXposedDescription(pm, appInfo, md)
                // Precedence is the DESCRIPTION_ZH override, then xposeddescription, then the
                // manifest description.
                val description = zhDescription(pi.packageName, xDesc ?: loadDescription(pm, appInfo))
                val certified = isCertified(pi)
                val tags = CAPABILITY_TAGS[pi.packageName] ?: emptyList()
                return LyricSourceModule(
                    pi.packageName, fullLabel, version, null,
                    description, null, certified,
                    tags,
                    null,
                    activationOf(pi.packageName, lspdState)
                )
            }

            // A package matching none of the three rules yields null; for archived hidden packages
            // this is what keeps them out of the list.
            return null
        } catch (e: Exception) {
            // Failures are logged at info level and the package is skipped instead of aborting the
            // scan.
            Log.i(TAG, "包处理失败: ${pi.packageName} ${e.javaClass.simpleName}: ${e.message}")
            return null
        }
    }

    /** LSPosed 中未登记为模块时返回 null，否则返回是否已启用 */
    private fun activationOf(pkg: String, lspdState: LspdState?): Boolean? {
        // Null means unknown: no snapshot or a name not registered as a module; otherwise true or
        // false, e.g. a registered module with no enabled row for user 0 gives false.
        if (lspdState == null) return null
        if (pkg !in lspdState.xposedModules) return null
        return pkg in lspdState.enabledModules
    }

    /** 读取 lyricon_module_tags（字符串数组资源或单个字符串），去掉空白项 */
    private fun extractTags(pm: PackageManager, ai: ApplicationInfo, md: Bundle): List<String> {
        // getInt returns 0 both for a missing key and for a non-Int value, and only then is the
        // key read as a single plain string.
        val resId = md.getInt("lyricon_module_tags")
        val raw: List<String> = if (resId != 0) {
            try {
                pm.getResourcesForApplication(ai).getStringArray(resId).toList()
            } catch (t: Throwable) {
                emptyList()
            }
        } else {
            md.getString("lyricon_module_tags")?.let { listOf(it) } ?: emptyList()
        }
        // A resource array such as ["$syllable", " "] keeps only "$syllable".
        return raw.filter { it.isNotBlank() }
    }

    /** 任一签名与信任签名匹配即视为认证 */
    private fun isCertified(pi: PackageInfo): Boolean {
        // Null or empty signature lists are never certified.
        val sigs = getSignatures(pi)
        if (sigs.isNullOrEmpty()) return false
        return sigs.any { sig ->
            val fp = sha256(sig)
            // sha256 returns upper-case hex while most constants are lower-case, hence the
            // case-insensitive comparison.
            TrustedSignatures.ALL_CERTIFIED.any { it.equals(fp, ignoreCase = true) }
        }
    }

    /**
     * The prefix "android" has no trailing dot, so any name starting with "android" matches, not
     * only the exact "android".
     */
    private fun isSystemPackage(pkg: String): Boolean =
        pkg == "android" || SYSTEM_PACKAGE_PREFIXES.any { pkg.startsWith(it) }

    /**
     * Every diagnostic field is joined into one info line; any failure while formatting is
     * swallowed so the scan result is not affected.
     */
    private fun logScanDiagnostics(d: LyricSourceDiagnostics) {
        try {
            val interestingInstalled = d.suspectMissed.joinToString(",")
            val errSuffix = d.error?.let { " | error=$it" } ?: ""
            // "ok" means the snapshot loaded; otherwise the timeout flag separates a killed su
            // process from any other failure.
            val lspdStr = "lspd=${when { d.lspdStateOk -> "ok"; d.lspdTimedOut -> "timeout"; else -> "fail" }}"
            Log.i(TAG, "扫描: 可见包=${d.visiblePackages} 识别=${d.recognized}" +
                " | 疑似歌词源但未识别=[$interestingInstalled]" +
                " | queryAllPerm=${d.queryAllGranted} api=${d.apiLevel}" +
                " | $lspdStr brand=${d.brand} | lspd模块=[${d.lspdModules.joinToString(",")}]" +
                " | root直读=${d.rootPackages} 被隐藏=[${d.hiddenPackages.joinToString(",")}]" +
                " | 第三方包=[${d.thirdPartyPackages.joinToString(",")}]" +
                errSuffix)
        } catch (t: Throwable) {
            // 诊断日志失败不影响扫描
        }
    }
}

/*
 * Keeps the store catalog state: it reads each source's saved catalog, checks it again, merges the
 * results and projects the entries against the packages installed on this device. refresh
 * downloads every mirror of every source, verifies each one against that source's stored accepted
 * revision, and saves the best accepted envelope only when it is newer. Then it merges the same
 * way load does. File access and lastRemoteCheckElapsed change only under lock. memoState and
 * memoItems are volatile snapshots that callers read without the lock, and rememberUi fills them
 * so cachedState and cachedItems can return them.
 */
package com.vallatia.lyricon.app.store

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.SystemClock
import java.io.File

/**
 * 目录全流程的唯一入口：拉取 → 验证 → 落盘 → 投影。
 *
 * ## 镜像合并
 * 每个来源（自建目录 / ColorOS 自建目录）下每个镜像 URL 分别拉取并独立
 * 验证，接受者落盘；合并时有新鲜目录则只取新鲜者：条目按
 * （来源, `applicationId`）取版本码最高者。
 *
 * ## 安装态推导
 * 签名指纹必须命中，否则判「签名不符」。未安装→未安装；指纹不符
 * →签名不符；码相同→已安装；本地码更高→本地更新；目录码更高→可更新。
 */
object StoreRepository {

    /**
     * 10 × 60 × 1000 = 600000 ms, compared against elapsedRealtime differences in autoRefreshDue.
     */
    private const val AUTO_REFRESH_INTERVAL_MS = 10 * 60 * 1000L

    /**
     * Monitor shared by load, refresh, updateCount and autoRefreshDue, so saved-file reads and
     * writes never interleave; project and installedPackage take no lock themselves.
     */
    private val lock = Any()

    /** 来源目录在本机的持久化文件。 */
    private fun file(context: Context, fileName: String): StoreCatalogFile =
        StoreCatalogFile(File(File(context.noBackupFilesDir, "store"), fileName))

    /** 目录来源；每个来源下的每个 URL 都是同一目录的镜像。 */
    private val sources = listOf(
        Source(
            "自建目录",
            "catalog-self.json",
            StoreSelfCatalogSource.INSTANCE.urls,
            StoreSelfCatalogSource.INSTANCE.policy,
            StoreSelfCatalogSource.INSTANCE::download
        ),
        Source(
            "ColorOS 自建目录",
            "catalog-coloros.json",
            StoreColorOsCatalogSource.INSTANCE.urls,
            StoreColorOsCatalogSource.INSTANCE.policy,
            StoreColorOsCatalogSource.INSTANCE::download
        )
    )

    /** 读持久化文件并重验各来源，合并可用者并记为内存态。 */
    private fun loadLocked(context: Context): CatalogState {
        // A source with no saved file is skipped. The saved envelope is checked against the
        // current time with null where refresh passes the stored accepted revision.
        val catalogs =
            sources.mapNotNull { source ->
                val persisted =
                    file(context, source.fileName).read()
                        ?: return@mapNotNull null
                when (
                    val verdict =
                        StoreCatalogVerifier.verify(
                            persisted.envelope,
                            nowSeconds(),
                            null,
                            source.policy
                        )
                ) {
                    is CatalogVerdict.Accepted -> verdict.catalog to verdict.freshness
                    is CatalogVerdict.Rejected -> null
                }
            }
        // memoState is replaced even when the merge yields Unavailable.
        val state = merge(catalogs)
        memoState = state
        return state
    }

    /**
     * 多镜像合并：空 → 不可用；有新鲜目录则只合并新鲜者，全是过期才都
     * 参与并判过期。只有一份时原样返回；多份时同键（来源|applicationId）
     * 取版本码高者，revision 取各份最大，issuedAt 与 expiresAt 取各份最小。
     */
    private fun merge(catalogs: List<Pair<StoreCatalog, StoreFreshness>>): CatalogState {
        if (catalogs.isEmpty()) return CatalogState.Unavailable
        val fresh = catalogs.filter { it.second == StoreFreshness.FRESH }
        // Example: one FRESH and one EXPIRED catalog leaves usable with only the fresh one, so
        // size is 1 and that catalog is returned unchanged as FRESH.
        val usable = fresh.ifEmpty { catalogs }
        val freshness =
            if (fresh.isEmpty()) StoreFreshness.EXPIRED else StoreFreshness.FRESH
        if (usable.size == 1) {
            return CatalogState.Current(usable[0].first, freshness)
        }
        // 跨镜像同键取版本码高者；键相同时先到者保留，直到出现更高版本码。
        val byKey = LinkedHashMap<String, StoreEntry>()
        // Example: app A at version 3 from one mirror and version 5 from another, same source
        // name, leaves only the version 5 entry under the key "name|A".
        usable.flatMap { it.first.entries }
            .forEach { entry ->
                val key = entry.source.name + "|" + entry.applicationId
                val existing = byKey[key]
                if (existing == null || entry.versionCode > existing.versionCode) {
                    byKey[key] = entry
                }
            }
        // Taking the minimum expiresAt makes the merged catalog expire with its earliest member;
        // the channel is fixed to "stable" and trusted hosts are unioned.
        return CatalogState.Current(
            StoreCatalog(
                usable.maxOf { it.first.revision },
                usable.minOf { it.first.issuedAtEpochSeconds },
                usable.minOf { it.first.expiresAtEpochSeconds },
                "stable",
                usable.flatMap { it.first.trustedHosts }.toSet(),
                byKey.values.toList()
            ),
            freshness
        )
    }

    /**
     * Wall-clock seconds are used for catalog validity, while throttling uses elapsedRealtime,
     * which wall-clock changes do not move.
     */
    private fun nowSeconds(): Long = System.currentTimeMillis() / 1000L

    // 最近一次远端拉取尝试时刻（elapsedRealtime；失败也计），10 分钟内不再自动拉取。
    private var lastRemoteCheckElapsed: Long = Long.MIN_VALUE

    /**
     * loadLocked and refresh later overwrite memoState but never memoItems, so cached items can
     * lag the cached state until the next call here.
     */
    fun rememberUi(
        memoState: CatalogState,
        memoItems: List<StoreItem>
    ) {
        this.memoState = memoState
        this.memoItems = memoItems
    }

    /** 可更新的条目数；无可用目录 → 0。 */
    fun updateCount(context: Context): Int =
        synchronized(lock) {
            // Reads the saved files from disk on every call and queries the package manager per
            // entry while holding the lock; it never touches the network.
            project(context, loadLocked(context))
                .count { it.installState == InstallState.UPDATE_AVAILABLE }
        }

    /** 查询包的安装态事实；未安装→null。 */
    fun installedPackage(context: Context, packageName: String): InstalledPackage? {
        val packageManager = context.packageManager
        val packageInfo: PackageInfo =
            try {
                // GET_SIGNING_CERTIFICATES and longVersionCode need API 28 or higher; any
                // exception, including package not found, is reported as not installed.
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } catch (e: Exception) {
                return null
            }
        // A missing signingInfo gives an empty signer set, which installStateOf reports as
        // SIGNATURE_MISMATCH.
        val signatures: Array<Signature> =
            packageInfo.signingInfo?.apkContentsSigners ?: emptyArray()
        return InstalledPackage(
            packageInfo.versionName ?: "",
            packageInfo.longVersionCode,
            signatures.map { StoreCatalogVerifier.sha256Hex(it.toByteArray()) }.toSet()
        )
    }

    /** 读本地持久化目录并合并，不触发网络。 */
    fun load(context: Context): CatalogState =
        synchronized(lock) {
            loadLocked(context)
        }

    /**
     * 刷新目录：逐来源逐镜像拉取并验证，取各来源 revision 最高的接受者，
     * 比已落盘者新则落盘，再合并。无可用结果时退回本地目录并给出原因。
     */
    fun refresh(context: Context): RefreshResult =
        synchronized(lock) {
            val accepted = ArrayList<Pair<StoreCatalog, StoreFreshness>>(sources.size)
            var attempts = 0
            var failures = 0
            var rejection: CatalogRejection? = null
            for (source in sources) {
                val file = file(context, source.fileName)
                // Stored accepted revision of this source, handed to the verifier and used below
                // to decide whether to save.
                val previous = file.read()?.accepted
                var bestBytes: ByteArray? = null
                var best: CatalogVerdict.Accepted? = null
                for (url in source.urls) {
                    attempts++
                    val bytes =
                        try {
                            source.download(url)
                        } catch (e: Exception) {
                            failures++
                            continue
                        }
                    // A null download is recorded as a TOO_LARGE rejection; only the first
                    // rejection of the whole refresh is kept.
                    if (bytes == null) {
                        if (rejection == null) {
                            rejection = CatalogRejection("TOO_LARGE", "envelope")
                        }
                        continue
                    }
                    when (
                        val verdict =
                            StoreCatalogVerifier.verify(bytes, nowSeconds(), previous, source.policy)
                    ) {
                        is CatalogVerdict.Rejected ->
                            if (rejection == null) {
                                rejection = verdict.rejection
                            }
                        is CatalogVerdict.Accepted ->
                            if (best == null || verdict.catalog.revision > best.catalog.revision) {
                                best = verdict
                                bestBytes = bytes
                            }
                    }
                }
                if (best != null && bestBytes != null) {
                    // Saves only when strictly newer than the stored revision, yet the accepted
                    // catalog joins the merge either way.
                    if (previous == null || best.catalog.revision > previous.revision) {
                        try {
                            file.write(
                                StoreCatalogFile.Persisted(
                                    AcceptedRevision(best.catalog.revision, best.payloadSha256),
                                    bestBytes
                                )
                            )
                        } catch (e: Exception) {
                            // 落盘失败不影响本次结果。
                        }
                    }
                    accepted.add(best.catalog to best.freshness)
                }
            }
            // Set after all attempts, even when every download failed, so autoRefreshDue stays
            // false for the next 10 minutes.
            lastRemoteCheckElapsed = SystemClock.elapsedRealtime()
            val state = merge(accepted)
            memoState = state
            if (state is CatalogState.Current) {
                // Example: accepted revisions 12 and 15 give "目录已更新（rev 12，15）"; one revision 12
                // gives "目录已更新至 rev 12".
                val revisions = accepted.joinToString("，") { it.first.revision.toString() }
                val message =
                    if (accepted.size > 1) {
                        "目录已更新（rev $revisions）"
                    } else {
                        "目录已更新至 rev $revisions"
                    }
                RefreshResult(true, message, state)
            } else {
                // Falls back to the saved catalogs; this also overwrites the Unavailable memoState
                // just set above.
                val local = loadLocked(context)
                val message =
                    when {
                        // Example: three URLs all throwing gives attempts 3 and failures 3, so the
                        // network message. The attempts > 0 guard stops an empty URL list, where 0
                        // equals 0, from matching.
                        attempts > 0 && failures == attempts -> "网络不可用，连不上目录镜像"
                        rejection != null ->
                            "目录校验未通过：" + rejection.reason + "（" + rejection.detail + "）"
                        else -> "没有可用的目录"
                    }
                RefreshResult(false, message, local)
            }
        }

    /** UI 最近一次记下的条目与目录状态；尚未记下时为 null。 */
    @Volatile
    private var memoItems: List<StoreItem>? = null

    @Volatile
    private var memoState: CatalogState? = null

    fun autoRefreshDue(): Boolean =
        synchronized(lock) {
            // The explicit sentinel check is needed because subtracting Long.MIN_VALUE from a
            // non-negative time overflows to a negative value.
            lastRemoteCheckElapsed == Long.MIN_VALUE ||
                SystemClock.elapsedRealtime() - lastRemoteCheckElapsed >=
                AUTO_REFRESH_INTERVAL_MS
        }

    /** 最近一次内存态；尚未加载时为 null。 */
    fun cachedState(): CatalogState? = memoState

    fun cachedItems(): List<StoreItem>? = memoItems

    /**
     * A non-Current state yields an empty list. Availability checks catalog expiry first, then
     * store support, then SDK, so an expired catalog whose entry also needs a higher SDK reports
     * CATALOG_EXPIRED.
     */
    fun project(context: Context, state: CatalogState): List<StoreItem> {
        val current =
            state as? CatalogState.Current ?: return emptyList()
        val sdk = Build.VERSION.SDK_INT
        return current.catalog.entries.map { entry ->
            val installed = installedPackage(context, entry.applicationId)
            val installState = installStateOf(installed, entry)
            val availability =
                when {
                    !current.installable -> StoreAvailability.CATALOG_EXPIRED
                    !entry.supportedBy() -> StoreAvailability.NEEDS_NEWER_STORE
                    entry.minSdk > sdk -> StoreAvailability.UNSUPPORTED_SDK
                    else -> StoreAvailability.AVAILABLE
                }
            // The store-support and SDK notes appear only for NOT_INSTALLED or UPDATE_AVAILABLE;
            // an INSTALLED entry with NEEDS_NEWER_STORE gets NONE.
            val note =
                when {
                    installState == InstallState.SIGNATURE_MISMATCH ->
                        StoreNote.SIGNATURE_MISMATCH
                    installState == InstallState.LOCAL_NEWER ->
                        StoreNote.LOCAL_NEWER
                    availability == StoreAvailability.NEEDS_NEWER_STORE &&
                        (
                            installState == InstallState.NOT_INSTALLED ||
                                installState == InstallState.UPDATE_AVAILABLE
                            ) -> StoreNote.NEEDS_NEWER_STORE
                    availability == StoreAvailability.UNSUPPORTED_SDK &&
                        (
                            installState == InstallState.NOT_INSTALLED ||
                                installState == InstallState.UPDATE_AVAILABLE
                            ) -> StoreNote.UNSUPPORTED_SDK
                    else -> StoreNote.NONE
                }
            StoreItem(entry, installed, installState, availability, note)
        }
    }

    /**
     * Signers are checked before versions, so a differently signed package with a higher local
     * version shows SIGNATURE_MISMATCH, not LOCAL_NEWER.
     */
    private fun installStateOf(installed: InstalledPackage?, entry: StoreEntry): InstallState =
        when {
            installed == null -> InstallState.NOT_INSTALLED
            // Every installed signer must be listed in the catalog: installed {X} against catalog
            // {X, Y} passes, installed {X, Z} against catalog {X} fails.
            installed.signerSha256.isEmpty() ||
                !entry.artifact.signerSha256.containsAll(installed.signerSha256) ->
                InstallState.SIGNATURE_MISMATCH
            installed.versionCode < entry.versionCode -> InstallState.UPDATE_AVAILABLE
            installed.versionCode > entry.versionCode -> InstallState.LOCAL_NEWER
            else -> InstallState.INSTALLED
        }

    /** 目录来源：名称、本地文件名、镜像 URL、验证策略与下载函数。 */
    data class Source(
        val label: String,
        val fileName: String,
        val urls: List<String>,
        val policy: CatalogPolicy,
        val download: (String) -> ByteArray?
    )

    /** 刷新结果：是否成功、提示文案与刷新后的目录状态。 */
    data class RefreshResult(
        val ok: Boolean,
        val message: String,
        val state: CatalogState
    )
}

package com.vallatia.lyricon.app.store

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import java.io.File
import java.security.MessageDigest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.services.StoreHostServer

/** Download with size and digest checks, the PackageInstaller session, its callbacks, cancel and reconcile. */
@RunWith(RobolectricTestRunner::class)
class StoreInstallerTest {
    @get:Rule val tmp = TemporaryFolder()
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val pm get() = shadowOf(ctx.packageManager)
    private lateinit var server: StoreHostServer
    private val cert = "test-signer-certificate".toByteArray()
    private val signer = hex(MessageDigest.getInstance("SHA-256").digest(cert))
    private val apk = ByteArray(300_000) { (it * 31 + 7).toByte() }
    private val now = System.currentTimeMillis() / 1000

    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }

    @Before
    fun start() {
        // The installer's sessions live in one PackageInstaller: under Robolectric each PackageInstaller
        // object keeps its own session list, and ApplicationPackageManager makes its one lazily without
        // a lock. Made first here, on the test's thread, the installer's background thread and this test
        // share it; left to both threads at once (the installer's first createSession against the
        // test's first look), each could make its own, and the test never saw the installer's session.
        ctx.packageManager.packageInstaller
        File(tmp.root, "apk").mkdirs()
        File(tmp.root, "apk/provider.apk").writeBytes(apk)
        server = StoreHostServer(tmp.root)
    }

    @After
    fun stop() = server.close()

    private fun entry(id: String, app: String, bytes: Long = apk.size.toLong(), sha: String = hex(MessageDigest.getInstance("SHA-256").digest(apk)), versionCode: Long = 3) =
        StoreEntry(id, StoreKind.DEDICATED_LYRICS, app, "$versionCode.0", versionCode, 26, 1, "1".repeat(40), null,
            StoreArtifact(listOf("${server.baseUrl()}/apk/provider.apk"), bytes, sha, setOf(signer)), storeDisplayName(id), null, StoreSource.TOMAKINO)

    private fun storeDisplayName(id: String) = StoreModelKt.storeDisplayName(id)

    /** The rows the store shows for a catalog holding [entries]. */
    private fun items(vararg entries: StoreEntry) = StoreRepository.project(
        ctx, CatalogState.Current(StoreCatalog(1, now, now + 86400, "stable", setOf("127.0.0.1"), entries.toList()), StoreFreshness.FRESH))

    private fun pkg(app: String, versionCode: Long, signature: ByteArray = cert) = PackageInfo().apply {
        packageName = app
        longVersionCode = versionCode
        versionName = "$versionCode.0"
        signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(signature))) }
    }

    private fun archive(e: StoreEntry, app: String = e.applicationId) =
        pm.setPackageArchiveInfo(File(StoreDownloader.cacheDir(ctx), StoreDownloader.fileName(e)).absolutePath, pkg(app, e.versionCode))

    private fun await(id: String, what: String, ok: (StoreOperation?) -> Boolean): StoreOperation? {
        val until = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            StoreInstaller.operationOf(id).let { if (ok(it)) return it }
            Thread.sleep(20)
        }
        error("$id never reached $what: ${StoreInstaller.operationOf(id)}")
    }

    private fun status(status: Int, sessionId: Int, confirm: Intent? = null) {
        ctx.sendBroadcast(Intent(ctx, StoreInstallReceiver::class.java)
            .putExtra(PackageInstaller.EXTRA_STATUS, status)
            .putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId)
            .apply { confirm?.let { putExtra(Intent.EXTRA_INTENT, it) } })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun downloaderChecksHostSizeAndDigest() {
        val hosts = setOf("127.0.0.1")
        val good = entry("player-qq", "com.example.qq")
        val ok = StoreDownloader.download(ctx, good, hosts) as StoreDownload.Verified
        assertTrue(ok.file.readBytes().contentEquals(apk))
        // a cached file is hashed again and kept
        assertEquals(ok, StoreDownloader.download(ctx, good, setOf("nowhere.example")))
        assertEquals(StoreDownload.NetworkFailed, StoreDownloader.download(ctx, entry("player-kg", "com.example.kg"), setOf("cdn.example.org")))
        assertEquals(StoreDownload.Mismatch("SHA-256 不符"), StoreDownloader.download(ctx, entry("player-a", "com.example.a", sha = "ab".repeat(32)), hosts))
        assertEquals(StoreDownload.Mismatch("体积超出目录声明"), StoreDownloader.download(ctx, entry("player-b", "com.example.b", bytes = 1000), hosts))
        assertEquals(StoreDownload.Mismatch("体积不符（300000/400000）"), StoreDownloader.download(ctx, entry("player-c", "com.example.c", bytes = 400_000), hosts))
        assertEquals(StoreDownload.Cancelled, StoreDownloader.download(ctx, entry("player-d", "com.example.d"), hosts, { true }))
        assertFalse(File(StoreDownloader.cacheDir(ctx), "player-d-3.apk.part").exists())
    }

    @Test
    fun installWaitsForPermissionThenTheUserThenVerifiesTheInstalledPackage() {
        val e = entry("player-lx", "com.example.lxprovider")
        archive(e)
        val item = items(e).single()
        assertEquals(InstallState.NOT_INSTALLED, item.installState)
        assertEquals("安装", item.actionLabel)

        pm.setCanRequestPackageInstalls(false)
        assertTrue(StoreInstaller.start(ctx, item, setOf("127.0.0.1")))
        await(e.providerId, "NeedsInstallPermission") { it == StoreOperation.NeedsInstallPermission }
        assertFalse(StoreInstaller.busy)

        pm.setCanRequestPackageInstalls(true)
        StoreInstaller.continueIfAllowed(ctx)
        await(e.providerId, "a session") { ctx.packageManager.packageInstaller.allSessions.isNotEmpty() && File(ctx.noBackupFilesDir, "store/install.json").isFile }
        val session = ctx.packageManager.packageInstaller.allSessions.single()
        assertEquals("com.example.lxprovider", session.appPackageName)
        assertTrue(StoreInstaller.busy)

        // PackageInstaller asks the user; the confirmation is offered until launched, and can be reopened
        status(PackageInstaller.STATUS_PENDING_USER_ACTION, session.sessionId, Intent("android.content.pm.action.CONFIRM_INSTALL"))
        assertEquals(StoreOperation.WaitingForUser, StoreInstaller.operationOf(e.providerId))
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", StoreInstaller.confirmation.value?.action)
        StoreInstaller.confirmationLaunched()
        assertNull(StoreInstaller.confirmation.value)
        StoreInstaller.reopenConfirmation()
        assertNotNull(StoreInstaller.confirmation.value)
        // a result for another session is ignored
        status(PackageInstaller.STATUS_FAILURE, session.sessionId + 100)
        assertEquals(StoreOperation.WaitingForUser, StoreInstaller.operationOf(e.providerId))

        // the user confirmed: the package is there, signed by the catalog's signer
        pm.installPackage(pkg("com.example.lxprovider", 3))
        status(PackageInstaller.STATUS_SUCCESS, session.sessionId)
        assertEquals(StoreOperation.Succeeded("3.0"), await(e.providerId, "Succeeded") { it is StoreOperation.Succeeded })
        assertFalse(File(ctx.noBackupFilesDir, "store/install.json").exists())
        assertTrue(StoreDownloader.cacheDir(ctx).listFiles().isNullOrEmpty())
        val after = items(e).single()
        assertEquals(InstallState.INSTALLED, after.installState)
        assertEquals("已安装 v3.0", after.statusText)
    }

    @Test
    fun cancelWhileWaitingForTheUserAbandonsTheSession() {
        val e = entry("player-kuwo", "com.example.kuwo")
        archive(e)
        pm.setCanRequestPackageInstalls(true)
        assertTrue(StoreInstaller.start(ctx, items(e).single(), setOf("127.0.0.1")))
        await(e.providerId, "a session") { File(ctx.noBackupFilesDir, "store/install.json").isFile }
        val id = ctx.packageManager.packageInstaller.allSessions.single().sessionId
        status(PackageInstaller.STATUS_PENDING_USER_ACTION, id, Intent("confirm"))
        StoreInstaller.cancel(ctx, e.providerId)
        assertEquals(StoreOperation.Failed(StoreFailure.CANCELLED), StoreInstaller.operationOf(e.providerId))
        assertTrue(ctx.packageManager.packageInstaller.allSessions.isEmpty())
        assertEquals("已取消", StoreFailure.CANCELLED.text)
    }

    @Test
    fun anArchiveThatIsNotTheCatalogsPackageIsRefused() {
        val e = entry("player-salt", "com.example.salt")
        archive(e, app = "com.example.other")
        pm.setCanRequestPackageInstalls(true)
        StoreInstaller.start(ctx, items(e).single(), setOf("127.0.0.1"))
        assertEquals(StoreOperation.Failed(StoreFailure.IDENTITY_MISMATCH), await(e.providerId, "Failed") { it is StoreOperation.Failed })
        // a digest that does not match the catalog: the download is thrown away
        val bad = entry("player-cone", "com.example.cone", sha = "cd".repeat(32))
        StoreInstaller.start(ctx, items(bad).single(), setOf("127.0.0.1"))
        assertEquals(StoreOperation.Failed(StoreFailure.CONTENT_MISMATCH), await(bad.providerId, "Failed") { it is StoreOperation.Failed })
        assertTrue(ctx.packageManager.packageInstaller.allSessions.isEmpty())
    }

    @Test
    fun installStatesUpdateCountInputsAndReconcile() {
        val a = entry("player-netease", "com.example.netease", versionCode = 5)
        val b = entry("player-qishui", "com.example.qishui", versionCode = 5)
        val c = entry("player-kugou", "com.example.kugou", versionCode = 5)
        val d = entry("player-spotify", "com.example.spotify", versionCode = 5)
        pm.installPackage(pkg("com.example.netease", 4))
        pm.installPackage(pkg("com.example.qishui", 6))
        pm.installPackage(pkg("com.example.kugou", 5, signature = "someone-else".toByteArray()))
        val rows = items(a, b, c, d).associateBy { it.providerId }
        assertEquals(InstallState.UPDATE_AVAILABLE, rows.getValue("player-netease").installState)
        assertEquals("更新", rows.getValue("player-netease").actionLabel)
        assertEquals(InstallState.LOCAL_NEWER, rows.getValue("player-qishui").installState)
        assertEquals(StoreNote.LOCAL_NEWER, rows.getValue("player-qishui").note)
        assertEquals(InstallState.SIGNATURE_MISMATCH, rows.getValue("player-kugou").installState)
        assertEquals("不可安装", rows.getValue("player-kugou").actionLabel)
        assertEquals(InstallState.NOT_INSTALLED, rows.getValue("player-spotify").installState)
        assertEquals(1, rows.values.count { it.installState == InstallState.UPDATE_AVAILABLE })

        // a recorded install whose session is gone: interrupted
        InstallRecordFile(File(ctx.noBackupFilesDir, "store/install.json")).write(InstallRecord("player-spotify", "com.example.spotify", 5, 4242))
        StoreInstaller.reconcile(ctx, CatalogState.Unavailable)
        assertEquals(StoreOperation.Failed(StoreFailure.INTERRUPTED), await("player-spotify", "Failed") { it is StoreOperation.Failed })
        assertFalse(File(ctx.noBackupFilesDir, "store/install.json").exists())
    }
}

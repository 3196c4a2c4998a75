/*
 * Runs one store install at a time, from download through the user's PackageInstaller confirmation
 * to a checked result, and publishes each package's progress as StateFlows for the UI. start
 * claims the busy slot under lock and launches downloadAndInstall on the IO scope. After the
 * download is verified, the archive's package name, version code and signer digests are compared
 * with the catalog entry. The artifact is then either parked until continueIfAllowed sees the
 * install permission, or written into a session by install, which saves an InstallRecord before
 * commit. onStatus and reconcile read that record to match a broadcast or a leftover session to
 * its package, and finish clears the shared state and publishes the final outcome.
 */
package com.vallatia.lyricon.app.store

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.os.SystemClock
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Downloads a verified artifact and hands it to PackageInstaller.
 *
 * Every session requires the user's own confirmation before it installs anything.
 * The pending install is recorded on disk so that a status broadcast, or a later
 * reconciliation, can find the install it belongs to.
 */
object StoreInstaller {

    /**
     * Minimum gap between Downloading updates; at 200 ms a fast download posts at most about five
     * progress states per second.
     */
    private const val PROGRESS_INTERVAL_MS = 200L

    /**
     * SupervisorJob keeps one failed job from cancelling the others. Each job catches any
     * Throwable (an Error too) and ends its operation as failed, so no error leaves the installer busy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Guards the sequences where a read decides a write (busy, then start; awaitingPermission,
     * then install). set alone is atomic through update, so it does not need this lock.
     */
    private val lock = Any()

    /**
     * Keyed by providerId. Entries are never removed, so a finished package keeps its last
     * Succeeded or Failed state until a new operation overwrites it.
     */
    private val _operations = MutableStateFlow<Map<String, StoreOperation>>(emptyMap())

    /** Operations for every package. Only one is ever active at a time. */
    val operations: StateFlow<Map<String, StoreOperation>> = _operations.asStateFlow()

    private val _confirmation = MutableStateFlow<Intent?>(null)

    /** The confirmation the system asked for, until the UI has launched it. */
    val confirmation: StateFlow<Intent?> = _confirmation.asStateFlow()

    /** Cooperative cancellation for the active download. */
    @Volatile
    private var cancelDownload = false

    /** A verified download that waits for the permission to install packages. */
    private var awaitingPermission: Pair<StoreEntry, File>? = null

    /** The package whose artifact is being installed right now, if any. */
    private var installing: StoreEntry? = null

    /** Kept so a dismissed confirmation can be shown again without re-installing. */
    private var lastConfirmation: Intent? = null

    /**
     * Derived rather than stored: it is true while any package's latest state reports active, so
     * setting an inactive state is all it takes to free the installer.
     */
    val busy: Boolean get() = _operations.value.values.any { it.active }

    /**
     * Returns null for a provider that has had no operation in this process.
     */
    fun operationOf(providerId: String): StoreOperation? = _operations.value[providerId]

    /**
     * Start an install. Returns false — and changes nothing — when the item is not
     * offered or something else is already in progress.
     */
    fun start(context: Context, item: StoreItem, trustedHosts: Set<String>): Boolean {
        // Checked before the lock, so an unavailable item returns false even when nothing else is
        // running.
        if (!item.available) return false
        val appContext = context.applicationContext
        val providerId = item.providerId

        // The busy check and the first Downloading state form one critical section; without it two
        // concurrent calls could both see busy as false and start two downloads.
        synchronized(lock) {
            if (busy) return false
            // Resets a cancel flag left from an earlier download and drops any artifact still
            // parked for permission, so continueIfAllowed cannot install it later.
            cancelDownload = false
            awaitingPermission = null
            set(providerId, StoreOperation.Downloading(0, item.entry.artifact.bytes))
        }

        // start returns true at once, and the outcome arrives only through operations. Any
        // Throwable escaping the job, including one from install, ends as Failed(OTHER).
        scope.launch {
            try {
                downloadAndInstall(appContext, item.entry, trustedHosts)
            } catch (error: Throwable) {
                android.util.Log.w("StoreInstaller", "background step failed", error)
                set(providerId, StoreOperation.Failed(StoreFailure.OTHER))
            }
        }
        return true
    }

    /**
     * Only Downloading and WaitingForUser react. Verifying, Installing and NeedsInstallPermission
     * fall to else and are left unchanged.
     */
    fun cancel(context: Context, providerId: String) {
        when (_operations.value[providerId]) {
            is StoreOperation.Downloading -> cancelDownload = true
            // The session id comes from the on-disk record, not from providerId. With no record,
            // nothing changes and the state stays WaitingForUser.
            StoreOperation.WaitingForUser -> {
                val record = recordFile(context).read()
                if (record != null) {
                    // Abandon errors are swallowed, so finish still clears the record and the
                    // confirmation.
                    try {
                        @Suppress("DEPRECATION")
                        context.packageManager.packageInstaller.abandonSession(record.sessionId)
                    } catch (_: Exception) {
                    }
                    finish(context, record.providerId, StoreOperation.Failed(StoreFailure.CANCELLED))
                }
            }
            else -> Unit
        }
    }

    /** The confirmation has been launched; stop offering it, but keep it for reopening. */
    fun confirmationLaunched() {
        // lastConfirmation is kept, so reopenConfirmation can publish the same intent again.
        _confirmation.value = null
    }

    fun reopenConfirmation() {
        // Does nothing before onStatus has stored an intent or after finish has cleared it.
        lastConfirmation?.let { _confirmation.value = it }
    }

    /** Resumes an install that waits for the install permission, once it has been granted. */
    fun continueIfAllowed(context: Context) {
        val appContext = context.applicationContext
        // The early returns leave the whole method, so nothing is launched while no artifact is
        // parked or the permission is still missing. Clearing awaitingPermission under the lock
        // means a second call sees null and cannot install twice.
        val pending = synchronized(lock) {
            val pending = awaitingPermission ?: return
            if (!canInstall(appContext)) return
            awaitingPermission = null
            set(pending.first.providerId, StoreOperation.Installing)
            pending
        }
        // Runs off the caller's thread because install copies the whole file into the session.
        scope.launch {
            try {
                install(appContext, pending.first, pending.second)
            } catch (error: Throwable) {
                android.util.Log.w("StoreInstaller", "background step failed", error)
                set(pending.first.providerId, StoreOperation.Failed(StoreFailure.OTHER))
            }
        }
    }

    /** Resolve an install recorded on disk that no active operation is tracking. */
    fun reconcile(context: Context, state: CatalogState) {
        val appContext = context.applicationContext
        scope.launch {
            val record = recordFile(appContext).read() ?: return@launch
            val current = _operations.value[record.providerId]
            // A record that belongs to an operation still active in this process is left for
            // onStatus to resolve.
            if (current?.active == true) return@launch

            val providerId = record.providerId
            try {
                // entry is null unless the catalog is Current and lists this provider, and then
                // the success branch cannot match.
                val entry = (state as? CatalogState.Current)?.catalog?.entries
                    ?.firstOrNull { it.providerId == record.providerId }
                val installed = StoreRepository.installedPackage(appContext, record.applicationId)

                // An exception from getSessionInfo counts the same as a missing session.
                val sessionPresent = try {
                    @Suppress("DEPRECATION")
                    appContext.packageManager.packageInstaller.getSessionInfo(record.sessionId) != null
                } catch (_: Exception) {
                    false
                }

                when {
                    // Success needs a catalog entry, the package installed at exactly the recorded
                    // version, and signers accepted by verifyInstalled. For example, recorded
                    // version 12 and installed 12 with allowed signers gives Succeeded, while
                    // installed 11 falls through to the session checks.
                    entry != null && installed != null && installed.versionCode == record.versionCode &&
                        verifyInstalled(entry, installed) is StoreOperation.Succeeded ->
                        finish(appContext, record.providerId, StoreOperation.Succeeded(installed.versionName))
                    // With no session and no verified install, the install did not complete.
                    !sessionPresent ->
                        finish(appContext, record.providerId, StoreOperation.Failed(StoreFailure.INTERRUPTED))
                    else -> {
                        // A leftover session nobody is tracking any more.
                        try {
                            @Suppress("DEPRECATION")
                            appContext.packageManager.packageInstaller.abandonSession(record.sessionId)
                        } catch (_: Exception) {
                        }
                        finish(appContext, record.providerId, StoreOperation.Failed(StoreFailure.INTERRUPTED))
                    }
                }
            } catch (error: Throwable) {
                android.util.Log.w("StoreInstaller", "background step failed", error)
                set(providerId, StoreOperation.Failed(StoreFailure.OTHER))
            }
        }
    }

    /**
     * Handle a status result for an install session. Only a result for the
     * recorded session is acted on.
     */
    fun onStatus(context: Context, sessionId: Int, status: Int, confirmation: Intent?) {
        val appContext = context.applicationContext
        // A broadcast that arrives when no record exists is dropped.
        val record = recordFile(appContext).read() ?: return
        // A late broadcast for an earlier session id is ignored, so it cannot finish the current
        // install.
        if (record.sessionId != sessionId) return

        when (status) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                // Without the intent there is nothing to show the user, so the install ends as
                // OTHER.
                if (confirmation == null) {
                    finish(appContext, record.providerId, StoreOperation.Failed(StoreFailure.OTHER))
                    return
                }
                // Stored for reopening and also published; confirmationLaunched clears only the
                // published copy.
                lastConfirmation = confirmation
                set(record.providerId, StoreOperation.WaitingForUser)
                _confirmation.value = confirmation
            }

            // Verification queries the package manager, so it runs on the IO scope and onStatus
            // returns before the outcome is set.
            PackageInstaller.STATUS_SUCCESS -> scope.launch {
                try {
                    // installing lives only in memory, so entry is non-null only when this process
                    // committed a session for the same provider; otherwise the outcome is
                    // NOT_VERIFIED.
                    val entry = installing?.takeIf { it.providerId == record.providerId }
                    val installed = StoreRepository.installedPackage(appContext, record.applicationId)
                    val outcome = when {
                        entry == null || entry.versionCode != record.versionCode ->
                            StoreOperation.Failed(StoreFailure.NOT_VERIFIED)
                        else -> verifyInstalled(entry, installed)
                    }
                    finish(appContext, record.providerId, outcome)
                } catch (error: Throwable) {
                    android.util.Log.w("StoreInstaller", "background step failed", error)
                    set(record.providerId, StoreOperation.Failed(StoreFailure.OTHER))
                }
            }

            else -> finish(
                appContext,
                record.providerId,
                StoreOperation.Failed(installerFailure(status)),
            )
        }
    }

    /**
     * Maps PackageInstaller failure codes to StoreFailure. ABORTED becomes CANCELLED, the same
     * failure cancel produces, and any unlisted code becomes OTHER.
     */
    private fun installerFailure(status: Int): StoreFailure = when (status) {
        PackageInstaller.STATUS_FAILURE_BLOCKED -> StoreFailure.BLOCKED
        PackageInstaller.STATUS_FAILURE_INVALID -> StoreFailure.INVALID
        PackageInstaller.STATUS_FAILURE_CONFLICT -> StoreFailure.CONFLICT
        PackageInstaller.STATUS_FAILURE_STORAGE -> StoreFailure.STORAGE
        PackageInstaller.STATUS_FAILURE_INCOMPATIBLE -> StoreFailure.INCOMPATIBLE
        PackageInstaller.STATUS_FAILURE_ABORTED -> StoreFailure.CANCELLED
        else -> StoreFailure.OTHER
    }

    private fun downloadAndInstall(context: Context, entry: StoreEntry, trustedHosts: Set<String>) {
        // Holds the last report time so the progress lambda can update it. It starts at 0, so the
        // first callback is reported. Example: reports at 0, 200 and 400 ms; a callback at 450 ms
        // is dropped.
        val lastReport = Ref.LongRef()
        // The cancel lambda reads the volatile flag each time the downloader polls it, which is
        // how cancel stops a running download.
        when (val result = StoreDownloader.download(context, entry, trustedHosts, { cancelDownload }) { downloaded, total ->
                // Progress is reported at most once per PROGRESS_INTERVAL_MS.
                val now = SystemClock.elapsedRealtime()
                if (now - lastReport.element >= PROGRESS_INTERVAL_MS) {
                    lastReport.element = now
                    set(entry.providerId, StoreOperation.Downloading(downloaded, total))
                }
            }) {
            is StoreDownload.Verified -> {
                set(entry.providerId, StoreOperation.Verifying)
                // Null means the package manager could not parse the file or threw.
                val archive = readArchive(context, result.file)
                // The archive must match the entry's package name and versionCode and carry at
                // least one signer digest, and every digest must be on the entry's allowed list.
                // The emptiness check matters because containsAll of an empty set is true.
                if (archive == null || archive.packageName != entry.applicationId ||
                    archive.versionCode != entry.versionCode ||
                    archive.signerSha256.isEmpty() ||
                    entry.artifact.signerSha256.containsAll(archive.signerSha256).not()
                ) {
                    // The rejected file is deleted so it cannot be installed later.
                    result.file.delete()
                    set(entry.providerId, StoreOperation.Failed(StoreFailure.IDENTITY_MISMATCH))
                    return
                }

                // Checking permission and parking the artifact share the lock that
                // continueIfAllowed uses when it reads awaitingPermission.
                synchronized(lock) {
                    if (!canInstall(context)) {
                        awaitingPermission = Pair(entry, result.file)
                        set(entry.providerId, StoreOperation.NeedsInstallPermission)
                        return
                    }
                    set(entry.providerId, StoreOperation.Installing)
                }
                // Called outside the lock because it does the file copy and the commit.
                install(context, entry, result.file)
            }

            StoreDownload.Cancelled ->
                set(entry.providerId, StoreOperation.Failed(StoreFailure.CANCELLED))
            StoreDownload.StorageFailed ->
                set(entry.providerId, StoreOperation.Failed(StoreFailure.STORAGE))
            StoreDownload.NetworkFailed ->
                set(entry.providerId, StoreOperation.Failed(StoreFailure.NETWORK))
            is StoreDownload.Mismatch ->
                set(entry.providerId, StoreOperation.Failed(StoreFailure.CONTENT_MISMATCH))
        }
    }

    /**
     * Any exception from the permission query counts as not allowed, which parks the artifact
     * instead of failing it.
     */
    private fun canInstall(context: Context): Boolean = try {
        context.packageManager.canRequestPackageInstalls()
    } catch (_: Exception) {
        false
    }

    private fun install(context: Context, entry: StoreEntry, file: File) {
        val installer = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setAppPackageName(entry.applicationId)
        params.setSize(file.length())
        params.setInstallReason(PackageManager.INSTALL_REASON_USER)
        // Makes the system ask the user for this session; onStatus receives that request as
        // STATUS_PENDING_USER_ACTION.
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_REQUIRED)

        // -1 marks that no session exists yet, so the catch abandons only a session that was
        // really created.
        var sessionId = -1
        try {
            sessionId = installer.createSession(params)
            installer.openSession(sessionId).use { session ->
                file.inputStream().use { input ->
                    session.openWrite("base.apk", 0, file.length()).use { output ->
                        input.copyTo(output)
                        // Flushes the written bytes to storage before the stream closes and the
                        // session is committed.
                        session.fsync(output)
                    }
                }
                // installing and the record are set before commit because the status broadcast can
                // arrive as soon as commit is called, and onStatus needs both.
                installing = entry
                recordFile(context).write(
                    InstallRecord(entry.providerId, entry.applicationId, entry.versionCode, sessionId),
                )
                session.commit(statusSender(context, sessionId))
            }
        } catch (error: Exception) {
            if (sessionId >= 0) {
                try {
                    @Suppress("DEPRECATION")
                    installer.abandonSession(sessionId)
                } catch (_: Exception) {
                }
            }
            // Removes any record written before the failure, so onStatus and reconcile ignore this
            // session.
            recordFile(context).clear()
            // An IOException becomes STORAGE and any other exception becomes BLOCKED.
            installing = null
            set(
                entry.providerId,
                StoreOperation.Failed(
                    if (error is IOException) StoreFailure.STORAGE else StoreFailure.BLOCKED,
                ),
            )
        }
    }

    /**
     * The session id is the request code, so each session gets its own PendingIntent. FLAG_MUTABLE
     * lets PackageInstaller add its status extras to the intent.
     */
    private fun statusSender(context: Context, sessionId: Int): IntentSender {
        val intent = Intent(context, StoreInstallReceiver::class.java).setPackage(context.packageName)
        return PendingIntent.getBroadcast(
            context,
            sessionId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        ).intentSender
    }

    private fun readArchive(context: Context, file: File): ObservedArchive? {
        // Without this flag, signingInfo is not filled in.
        val flags = PackageManager.GET_SIGNING_CERTIFICATES
        val info = try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageArchiveInfo(file.absolutePath, flags)
        } catch (_: Exception) {
            null
        } ?: return null
        // Each current signer certificate is hashed with sha256Hex, and duplicates collapse in the
        // set. A missing signingInfo gives an empty set, which the caller rejects.
        val signers = info.signingInfo?.apkContentsSigners.orEmpty()
            .map { StoreCatalogVerifier.sha256Hex(it.toByteArray()) }
            .toSet()
        return ObservedArchive(info.packageName, info.longVersionCode, signers)
    }

    /**
     * A new wrapper on each call, always for the same file under noBackupFilesDir, so the record
     * survives process restarts and is kept out of backups.
     */
    private fun recordFile(context: Context) = InstallRecordFile(
        File(File(context.noBackupFilesDir, "store"), "install.json"),
    )

    /**
     * Under the lock, clearing the record and the confirmation and publishing the outcome happen
     * as one step relative to start and continueIfAllowed.
     */
    private fun finish(context: Context, providerId: String, outcome: StoreOperation) {
        synchronized(lock) {
            recordFile(context).clear()
            installing = null
            lastConfirmation = null
            _confirmation.value = null
            set(providerId, outcome)
        }
        // Downloads are cleaned only after success; any failed outcome skips this call.
        if (outcome is StoreOperation.Succeeded) StoreDownloader.clean(context, null)
    }

    /**
     * update retries its compare-and-set, so concurrent writes for different packages do not lose
     * each other's entries.
     */
    private fun set(providerId: String, operation: StoreOperation) {
        _operations.update { it + (providerId to operation) }
    }

    /**
     * The same signer and version rules as the archive check, applied to what the package manager
     * reports after install. The package name is not compared because installed was looked up by
     * applicationId.
     */
    private fun verifyInstalled(entry: StoreEntry, installed: InstalledPackage?): StoreOperation {
        if (installed == null || installed.versionCode != entry.versionCode ||
            installed.signerSha256.isEmpty() ||
            entry.artifact.signerSha256.containsAll(installed.signerSha256).not()
        ) return StoreOperation.Failed(StoreFailure.NOT_VERIFIED)
        return StoreOperation.Succeeded(installed.versionName)
    }

    data class ObservedArchive(
        val packageName: String,
        val versionCode: Long,
        val signerSha256: Set<String>,
    )
}

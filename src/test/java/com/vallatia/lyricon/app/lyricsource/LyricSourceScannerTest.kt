/*
 * Robolectric tests for the lyric-source scan, which runs against packages installed into the
 * shadow package manager and a fake root shell and LSPosed database kept under a temporary device
 * folder. The setup runs before every test and builds the full device, and single tests then
 * replace the root package listing or deny root. The "chidao.su" system property points the
 * scanner at the fake su binary, and it is cleared after each test so no other test class inherits
 * it. Each test reads the resulting report: the categories of modules and the diagnostics.
 */
package com.vallatia.lyricon.app.lyricsource

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubs.root.LspdDatabase
import stubs.root.RootShell

/** The lyric-source scan: installed providers, LSPosed activation through root, hidden packages and the diagnostics. */
@RunWith(RobolectricTestRunner::class)
class LyricSourceScannerTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var device: File

    /**
     * Builds a PackageInfo whose label is set as a non-localized string, so no resources are
     * needed, and which gets FLAG_SYSTEM only when system is true.
     */
    private fun pkg(name: String, label: String, meta: Bundle? = null, system: Boolean = false, version: String = "1.2") = PackageInfo().apply {
        packageName = name
        versionName = version
        // The certificate bytes are derived from the package name, so every package has its own
        // signature and none is one the scanner certifies, as the isCertified check at the end of
        // the first test expects.
        signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature("cert-of-$name".toByteArray()))) }
        applicationInfo = ApplicationInfo().apply {
            packageName = name
            nonLocalizedLabel = label
            metaData = meta
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        }
    }

    private val MODULE = "com.example.lyricmodule"
    private val KUWO = "io.github.exampledev.coloroslyrics.provider.kuwo"
    /**
     * QISHUI is installed and visible, while HIDDEN and GONE appear only in the root package
     * listing: HIDDEN has an APK that root can read, and GONE has none.
     */
    private val QISHUI = "io.github.sampleauthor.lyricon.qishuiprovider"
    private val HIDDEN = "io.github.exampledev.coloroslyrics.provider.qishui"
    private val GONE = "com.secret.lyricprovider"

    @Before
    fun device() {
        val pm = shadowOf(app.packageManager)
        // This module carries every lyricon_module metadata key, so the first test can compare one
        // complete LyricSourceModule value.
        pm.installPackage(pkg(MODULE, "歌词模块", Bundle().apply {
            putBoolean("lyricon_module", true)
            putString("lyricon_module_author", "某作者")
            putString("lyricon_module_description", "给播放器补歌词")
            putString("lyricon_module_category", "音乐平台")
            putString("lyricon_module_tags", "\$syllable")
            putString("lyricon_module_home", "https://example.org/lyricmodule")
        }))
        pm.installPackage(pkg(KUWO, "酷我歌词源"))
        pm.installPackage(pkg(QISHUI, "汽水歌词源"))
        // A system package that sets the module flag; the first test expects it among the suspects
        // and not in any category.
        pm.installPackage(pkg("com.vendor.lyricsystem", "系统歌词", Bundle().apply { putBoolean("lyricon_module", true) }, system = true))
        pm.installPackage(pkg("com.example.lyricshelper", "歌词助手"))
        pm.installPackage(pkg("com.example.notes", "便签"))

        device = tmp.newFolder("device")
        // RootShell.install returns the path of the fake su, which the scanner finds through the
        // system property.
        System.setProperty("chidao.su", RootShell.install(device))
        // The root listing holds seven names, which gives rootPackages == 7; HIDDEN, GONE and
        // com.example.hiddennotes are unknown to the package manager.
        RootShell.packages(device, listOf(MODULE, KUWO, QISHUI, "com.example.notes", HIDDEN, GONE, "com.example.hiddennotes"))
        RootShell.apk(device, HIDDEN, "hidden-apk".toByteArray())
        // MODULE is enabled and KUWO is disabled in LSPosed; the app's own package is also enabled
        // but is left out of lspdModules.
        LspdDatabase.write(device, linkedMapOf(MODULE to true, KUWO to false, app.packageName to true))
        // what the exported copy of the hidden APK parses to
        pm.setPackageArchiveInfo(File(app.filesDir, "apk/$HIDDEN.apk").absolutePath, pkg(HIDDEN, "汽水 ColorOS 歌词源"))
    }

    @After
    fun clear() {
        System.clearProperty("chidao.su")
    }

    @Test
    fun scanGroupsModulesWithActivationAndRecoversHiddenOnesThroughRoot() {
        // scanSources is a suspend function, so runBlocking waits for the whole scan.
        val report = runBlocking { scanSources(app, mutableStateOf(true)) }
        val byName = report.categories.associate { c -> c.name to c.items.map { it.packageName } }
        // A module with category metadata goes under its own category, modules without one go
        // under "其他", and only GONE goes under the hidden category, because HIDDEN's exported APK
        // parsed into a known provider.
        assertEquals(setOf("音乐平台", "其他", "被隐藏的源"), byName.keys)
        assertEquals(listOf(MODULE), byName["音乐平台"])
        assertEquals(setOf(KUWO, QISHUI, HIDDEN), byName.getValue("其他").toSet())
        assertEquals(listOf(GONE), byName["被隐藏的源"])
        assertEquals("音乐平台", report.categories.first().name)

        val modules = report.categories.flatMap { it.items }.associateBy { it.packageName }
        val module = modules.getValue(MODULE)
        assertEquals(LyricSourceModule(MODULE, "歌词模块", "1.2", "某作者", "给播放器补歌词", "音乐平台", false,
            listOf("\$syllable"), "https://example.org/lyricmodule", true), module)
        val kuwo = modules.getValue(KUWO)
        assertEquals(false, kuwo.activation)                    // registered in LSPosed, switched off
        // KUWO has no metadata at all, so its description and tags come from the scanner's own
        // knowledge of that package name.
        assertEquals("为酷我音乐提供 ColorOS 锁屏歌词", kuwo.description)
        assertEquals(listOf("\$syllable", "\$translation"), kuwo.tags)
        assertNull(modules.getValue(QISHUI).activation)        // not an Xposed module
        assertEquals("汽水音乐歌词源，词岛可直接读取", modules.getValue(QISHUI).description)
        // The label comes from the archive info registered in setup for the exported copy of
        // HIDDEN's APK.
        assertEquals("汽水 ColorOS 歌词源", modules.getValue(HIDDEN).label)
        assertTrue(File(app.filesDir, "apk/$HIDDEN.apk").readBytes().contentEquals("hidden-apk".toByteArray()))
        // With no APK to read, the label falls back to the last segment of the package name:
        // com.secret.lyricprovider gives "lyricprovider".
        assertEquals("lyricprovider", modules.getValue(GONE).label)
        assertTrue(modules.values.none { it.isCertified }) // none of these carries a trusted signature

        val d = report.diagnostics
        assertTrue(d.lspdStateOk)
        assertFalse(d.lspdTimedOut)
        assertEquals(listOf(MODULE, KUWO), d.lspdModules)
        assertEquals(7, d.rootPackages)
        // The hidden packages come out in name order: "com.secret…" sorts before "io.github…".
        assertEquals(listOf(GONE, HIDDEN), d.hiddenPackages)
        // lyric-like names that are no module (a system app with a non-system prefix counts too)
        assertEquals(setOf("com.vendor.lyricsystem", "com.example.lyricshelper"), d.suspectMissed.toSet())
        // Five modules were recognized: MODULE, KUWO, QISHUI, HIDDEN and GONE.
        assertEquals(5, d.recognized)
        assertTrue(d.thirdPartyPackages.containsAll(listOf(MODULE, "com.example.notes")))
        assertNull(d.error)
    }

    @Test
    fun aHiddenPackageWhoseApkIsReadButIsNoModuleIsNotListed() {
        val helper = "com.example.providerhelper"
        // Replaces setup's root listing, so only these four packages are hidden or visible to
        // root.
        RootShell.packages(device, listOf(MODULE, HIDDEN, GONE, helper))
        RootShell.apk(device, helper, "helper-apk".toByteArray())
        shadowOf(app.packageManager).setPackageArchiveInfo(File(app.filesDir, "apk/$helper.apk").absolutePath, pkg(helper, "助手"))
        val report = LyricSourceScanner.scanReport(app)
        // The helper's APK was read and parsed, so it counts as hidden; it sorts first because
        // "com.example" comes before "com.secret".
        assertEquals(listOf(helper, GONE, HIDDEN), report.diagnostics.hiddenPackages)
        // The helper's archive info has no module metadata, so it stays out of every category.
        assertEquals(listOf(GONE), report.categories.single { it.name == "被隐藏的源" }.items.map { it.packageName })
    }

    @Test
    fun withoutRootTheScanStillListsVisibleModules() {
        // With root denied, neither the LSPosed database nor the root package list can be read.
        RootShell.deny(device, true)
        val report = LyricSourceScanner.scanReport(app)
        assertFalse(report.diagnostics.lspdStateOk)
        assertEquals(0, report.diagnostics.rootPackages)
        assertEquals(setOf(MODULE, KUWO, QISHUI), report.categories.flatMap { it.items }.map { it.packageName }.toSet())
        // Without the LSPosed database, no module has a known activation.
        assertTrue(report.categories.flatMap { it.items }.all { it.activation == null })
        // the short scan skips the costly diagnostics
        val short = LyricSourceScanner.scanReport(app, fullDiag = false).diagnostics
        assertTrue(short.thirdPartyPackages.isEmpty() && short.suspectMissed.isEmpty())
    }
}

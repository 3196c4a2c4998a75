/*
 * Robolectric tests that run the module inside a simulated SystemUI process and check what the
 * dynamic island shows. XposedHost loads HookEntry into SystemUI, and the test fires
 * Application.onCreate so the module installs its island hooks. Each test then builds a
 * DynamicIslandWindowView in an activity and creates a music island through IslandStatics. It
 * feeds lyrics through a LyricCentral player state or IslandContentUpdateCoordinator, then reads
 * the slots' visible texts, sizes or rendered PNGs. Preferences under HookEntry.PREF_GROUP must be
 * committed before startSystemUi, and the main looper must be idled after each push, because
 * updates are posted.
 */
package com.vallatia.lyricon.hyper.root.island

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.BatteryManager
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.android.systemui.media.controls.models.player.MediaData
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.lyric.render.view.LyricLineView
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentMode
import com.vallatia.lyricon.hyper.root.island.hooks.RealIslandHooker
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator
import com.vallatia.lyricon.hyper.root.island.structure.IslandSlotStructureInjector
import miui.systemui.dynamicisland.window.DynamicIslandWindowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.android.systemui.statusbar.phone.DarkIconDispatcherImpl
import com.android.systemui.statusbar.phone.PhoneStatusBarView
import com.vallatia.lyricon.hyper.root.statusbar.StatusBarLyricHooker
import com.vallatia.lyricon.hyper.root.statusbar.SystemUiProcess
import stubs.bridge.LyricCentral
import unnamed.LyricWord
import unnamed.RichLyricLine
import unnamed.SongDto
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.xposed.XposedHost
import java.io.File

/**
 * The module example for the super island: ModuleEntry loaded by the framework stand-in into
 * SystemUI, SystemUI's music controller creating the island for a playing song, and the module
 * taking the big island's text containers for the lyric and the song info, then for a content mode.
 * Writes app/target/island/island-lyric.png and island-content-mode.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IslandModuleExampleTest {
    /**
     * The application context whose SharedPreferences the module reads, so settings written here
     * reach the hooked code.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private fun prefs() = app.getSharedPreferences(HookEntry.PREF_GROUP, Context.MODE_PRIVATE)

    @Before
    fun fresh() {
        // Clears the process and island statics between tests, so hooks and island state from one
        // test never leak into the next.
        SystemUiProcess.freshProcess()
        IslandStatics.reset()
    }

    /**
     * Runs every task queued on the main looper; lyric, position and preference changes are
     * delivered as posted work, so each assertion needs an idle first.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** SystemUI starts with the module in scope. */
    private fun startSystemUi(): HookEntry {
        val loader = javaClass.classLoader!!
        // single() fails unless exactly one module is loaded for the SystemUI package, and the
        // cast fails if it is not a HookEntry.
        val module = XposedHost.loadModules(loader, "com.android.systemui").single() as HookEntry
        XposedHost.packageLoaded("com.android.systemui", loader)
        // Firing onCreate on the application runs the hooks registered on it; the asserts below
        // check that this started the super island and hooked the island.
        XposedHost.fire(Application::class.java.getDeclaredMethod("onCreate"), app)
        idle()
        assertTrue(module.superIslandStarted)
        assertTrue(RealIslandHooker.isHooked())
        return module
    }

    /**
     * Collects depth-first only the TextViews whose isShown is true, so hidden template views and
     * hidden slots add nothing to the list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun png(view: View, name: String): File {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.rgb(30, 34, 44)) }.also { view.draw(it) }
        // The path is relative to the working directory; mkdirs creates target/island when it is
        // missing.
        val file = File("target/island/$name").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun islandShowsTheLyricAndSongInfoThenAContentMode() {
        // The super island switch must be committed before SystemUI starts, or the module does not
        // start the island.
        prefs().edit().putBoolean("key_hook_enable_super_island", true).commit()
        // The battery capacity of 87 is what the battery-level content mode later shows as "87%".
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 87)
        startSystemUi()

        // SystemUI's island window (status bar area) and its music controller.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val density = activity.resources.displayMetrics.density
        val screen = FrameLayout(activity).apply { setBackgroundColor(Color.rgb(30, 34, 44)) }
        val window = DynamicIslandWindowView(activity)
        // A 300 by 36 dp island at the top centre; at density 2 this gives 600 by 72 px, 24 px
        // below the top.
        screen.addView(window, FrameLayout.LayoutParams((300 * density).toInt(), (36 * density).toInt(), Gravity.CENTER_HORIZONTAL or Gravity.TOP)
            .apply { topMargin = (12 * density).toInt() })
        activity.setContentView(screen, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (60 * density).toInt()))

        // A song starts: SystemUI creates the music island (through the creation gate).
        val song = MediaData("com.netease.cloudmusic", "0|com.netease.cloudmusic|1", "晴天", "周杰伦")
        val controller = IslandStatics.createIsland(window, song)
        // The controller records every island it created by notification key; exactly one is
        // expected for this song.
        assertEquals(listOf(song.notificationKey), controller.created)

        // A provider app publishes the song's timed line through the lyric bridge, halfway through its second word.
        fun w(b: Long, e: Long, t: String) = LyricWord().apply { begin = b; end = e; duration = e - b; text = t }
        val provider = LyricCentral.PlayerState("com.lyric.provider", "com.netease.cloudmusic")
        provider.setSong(SongDto().apply {
            id = "1"; name = "晴天"; artist = "周杰伦"; duration = 269_000
            lyrics = listOf(RichLyricLine().apply { begin = 10_000; end = 14_000; duration = 4_000; text = "故事的小黄花 从出生那年就飘着"
                words = listOf(w(10_000, 11_000, "故事的"), w(11_000, 12_000, "小黄花 "), w(12_000, 13_000, "从出生那年"), w(13_000, 14_000, "就飘着")) })
        })
        provider.setPlaybackState(true)
        // 11_500 falls inside the line (10_000 to 14_000) and halfway through its second word
        // (11_000 to 12_000).
        provider.setPosition(11_500)
        idle()
        val area = window.contentView.islandAdapter.getHolder(song.notificationKey).itemView
        val left = IslandSlotStructureInjector.slotOf(area, IslandSlotStructureInjector.LEFT)!!
        val right = IslandSlotStructureInjector.slotOf(area, IslandSlotStructureInjector.RIGHT)!!
        // For a line with timed words, the left slot holds a LyricLineView as its first child.
        val lineView = left.getChildAt(0) as LyricLineView
        assertEquals("故事的小黄花 从出生那年就飘着", lineView.model.fullText)
        assertEquals(listOf("晴天 - 周杰伦"), texts(right))
        // The template's own title and artist are hidden behind the slots.
        assertEquals(listOf("晴天 - 周杰伦"), texts(area))
        png(screen, "island-lyric.png")

        // The right side set to a content mode (battery level); SystemUI refreshes the module.
        prefs().edit().putInt(IslandContentUpdateCoordinator.KEY_RIGHT_MODE, IslandContentMode.BATTERY_LEVEL.toInt()).commit()
        val updateModule = window.contentView.javaClass.getMethod("updateModuleView", String::class.java, View::class.java, Any::class.java)
        // Calls updateModuleView reflectively through the host, as SystemUI would, so the module's
        // hook on it reconciles the area with the new mode.
        XposedHost.fire(updateModule, window.contentView, song.notificationKey, area, song)
        provider.sendText("刮风这天 我试过握着你手")
        idle()
        // A line with no word timing is shown in a plain text view, so texts() reads it directly.
        assertEquals(listOf("刮风这天 我试过握着你手"), texts(left)) // a plain-text line: a text view
        assertEquals(listOf("87%"), texts(right))
        png(screen, "island-content-mode.png")
    }

    @Test
    fun aProviderSongShowsOnTheStatusBarAndInTheIsland() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true).commit()
        startSystemUi()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = PhoneStatusBarView.inflate(activity, DarkIconDispatcherImpl())
        val window = DynamicIslandWindowView(activity)
        // The status bar takes the full width and 96 px at the top; the island window is 900 by
        // 100 px at the bottom.
        activity.setContentView(FrameLayout(activity).apply { addView(bar, FrameLayout.LayoutParams(-1, 96)); addView(window, FrameLayout.LayoutParams(900, 100, Gravity.BOTTOM)) })
        IslandStatics.createIsland(window, MediaData("com.netease.cloudmusic", "k3", "晴天", "周杰伦"))
        val left = IslandSlotStructureInjector.slotOf(window.contentView.islandAdapter.getHolder("k3").itemView, IslandSlotStructureInjector.LEFT)!!
        // Must be non-null once SystemUI has started with the module; it is the status-bar lyric
        // checked below.
        val lyric = StatusBarLyricHooker.provideLyricView()!!

        // The provider app publishes a song of two timed lines, plays it and moves on.
        val provider = LyricCentral.PlayerState("com.lyric.provider", "com.netease.cloudmusic")
        provider.setSong(SongDto().apply {
            id = "2"; name = "晴天"; artist = "周杰伦"; duration = 269_000
            // Each line lasts 2_000 ms: 1_000 to 3_000 and 3_000 to 5_000, so positions 1_500 and
            // 3_500 pick the first and second line.
            lyrics = listOf(1_000L to "故事的小黄花", 3_000L to "从出生那年就飘着").map { (b, t) -> RichLyricLine().apply { begin = b; end = b + 2_000; duration = 2_000; text = t } }
        })
        provider.setPlaybackState(true)
        provider.setPosition(1_500)
        idle()
        assertEquals("故事的小黄花", lyric.line?.text)
        assertEquals(listOf("故事的小黄花"), texts(left))
        provider.setPosition(3_500)
        idle()
        assertEquals("从出生那年就飘着", lyric.line?.text)
        assertEquals(listOf("从出生那年就飘着"), texts(left))
        // A pause hides the status-bar lyric.
        provider.setPlaybackState(false)
        idle()
        // A pause hides the lyric's parent container with GONE, not the lyric view itself.
        assertEquals(View.GONE, (lyric.parent as View).visibility)
    }

    @Test
    fun islandWidthKeepsToTheMaxUntilTheLimitIsSwitchedOff() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putBoolean("key_hook_island_disable_width_limit", false).putInt("key_hook_island_dynamic_max_width", 200).commit()
        startSystemUi()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val max = 200 * activity.resources.displayMetrics.density
        val window = DynamicIslandWindowView(activity)
        activity.setContentView(window)
        IslandStatics.createIsland(window, MediaData("com.netease.cloudmusic", "k1", "晴天", "周杰伦"))
        // The line is long enough that an unlimited island would grow past the maximum width.
        IslandContentUpdateCoordinator.onContentUpdate("故事的小黄花 从出生那年就飘着 童年的荡秋千 随记忆一直晃到现在", "晴天 - 周杰伦")
        idle()
        val area = window.contentView.islandAdapter.getHolder("k1").itemView
        // The range 1..max also fails on width 0, which would mean no layout happened; the message
        // shows the actual width.
        assertTrue("${area.width}", area.width in 1..max.toInt())
        // 不做宽度限制 switched on in the running SystemUI: the module takes the window's width.
        prefs().edit().putBoolean("key_hook_island_disable_width_limit", true).commit()
        idle()
        // Without the limit, the module area takes exactly the window's width.
        assertEquals(window.width, area.width)
        assertTrue("${area.width}", area.width > max)
    }

    @Test
    fun anAppOnTheBlackListKeepsTheNativeIsland() {
        prefs().edit().putBoolean("key_hook_enable_super_island", true)
            .putInt("key_hook_island_lyric_app_filter_mode", 2)
            .putString("key_hook_island_lyric_app_filter_black", "com.netease.cloudmusic").commit()
        startSystemUi()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val window = DynamicIslandWindowView(activity)
        activity.setContentView(window)
        val song = MediaData("com.netease.cloudmusic", "k2", "晴天", "周杰伦")
        IslandStatics.createIsland(window, song)
        IslandContentUpdateCoordinator.onContentUpdate("故事的小黄花", "晴天 - 周杰伦")
        idle()
        val area = window.contentView.islandAdapter.getHolder("k2").itemView
        // No left slot is injected into the area for a black-listed app.
        assertEquals(null, IslandSlotStructureInjector.slotOf(area, IslandSlotStructureInjector.LEFT))
        // The template's own title and artist views stay visible as two separate texts.
        assertEquals(listOf("晴天", "周杰伦"), texts(area))
    }
}

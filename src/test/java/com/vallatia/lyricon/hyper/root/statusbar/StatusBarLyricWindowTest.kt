package com.vallatia.lyricon.hyper.root.statusbar

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.FrameLayout
import android.widget.TextView
import com.android.systemui.statusbar.phone.DarkIconDispatcherImpl
import com.android.systemui.statusbar.phone.PhoneStatusBarView
import com.vallatia.lyricon.hyper.root.HookEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.bridge.LyricCentral
import stubs.xposed.XposedHost
import unnamed.RichLyricLine
import unnamed.SongDto
import java.io.File
import java.time.Duration

/**
 * The status-bar lyric as SystemUI shows it: the framework loads the module (META-INF/xposed), SystemUI
 * starts and inflates its status bar, a player plays a song whose lyric a provider app publishes through
 * the lyric bridge, and a tap on the lyric opens the media card. Writes app/target/statusbar/statusbar-lyric.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StatusBarLyricWindowTest {
    @After
    fun reset() = SystemUiProcess.freshProcess()

    private fun idle(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun lyricLineAndMediaCardInASystemUiWindow() {
        SystemUiProcess.freshProcess()
        val app: Application = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(HookEntry.STATUS_BAR_PREF_GROUP, 0).edit()
            .putInt(StatusBarLyricHooker.SB_SINGLE_TAP, StatusBarLyricHooker.ACTION_CONTROL_PANEL)
            .putInt(StatusBarLyricHooker.SB_CONTROL_PANEL_STYLE, 1)
            .putBoolean(StatusBarLyricHooker.SB_ICON_ENABLED, true)
            .putInt(StatusBarLyricHooker.SB_ICON_STYLE, 1)
            .commit()

        // The framework: the module of META-INF/xposed, SystemUI's package, then SystemUI's Application.
        val loader = javaClass.classLoader!!
        XposedHost.loadModules(loader, HookEntry.SYSTEM_UI)
        XposedHost.packageLoaded(HookEntry.SYSTEM_UI, loader)
        XposedHost.fire(Application::class.java.getDeclaredMethod("onCreate"), app)
        idle(100)

        // SystemUI's window: wallpaper behind, the status bar on top.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val d = activity.resources.displayMetrics.density
        val bar = PhoneStatusBarView.inflate(activity, DarkIconDispatcherImpl())
        activity.setContentView(FrameLayout(activity).apply {
            background = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(0xFF1B2A4A.toInt(), 0xFF3A1F4D.toInt(), 0xFF0E3B43.toInt()))
            addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (34 * d).toInt()))
        })

        // A player plays; a provider app publishes its lyric through the lyric bridge.
        val cover = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).also {
            Canvas(it).drawPaint(Paint().apply { shader = LinearGradient(0f, 0f, 96f, 96f, 0xFFFF8A3D.toInt(), 0xFFB0306A.toInt(), Shader.TileMode.CLAMP) })
        }
        val player = PlayerSession(app).play("晴天", "周杰伦", 269_000, 43_000, art = cover).activate()
        val provider = LyricCentral.PlayerState("com.lyric.provider", "com.example.player")
        provider.setSong(SongDto().apply {
            id = "1"; name = "晴天"; artist = "周杰伦"; duration = 269_000
            lyrics = listOf(29_000L to "故事的小黄花", 36_000L to "从出生那年就飘着", 42_000L to "童年的荡秋千")
                .map { (b, t) -> RichLyricLine().apply { begin = b; end = b + 7_000; duration = 7_000; text = t } }
        })
        provider.setPlaybackState(true)
        provider.setPosition(43_000)
        idle(600)
        val lyric = StatusBarLyricHooker.provideLyricView()!!
        assertEquals("童年的荡秋千", lyric.line?.text)
        val container = lyric.parent as View
        assertEquals(View.VISIBLE, container.visibility)

        // A tap on the lyric opens the media card of the playing session.
        val now = SystemClock.uptimeMillis()
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20f, 20f, 0))
        idle(700)
        // Opening the card takes simulated time here (its animations' frames): the player reports
        // 0:43 once more when it is up, and the card counts the time played from that report.
        player.controller.transportControls.seekTo(43_000)
        player.commands.clear()
        idle(250)
        assertTrue(StatusBarLyricMediaPanel.isShowing())
        val wm = WindowManagerGlobal.getInstance()
        val card = wm.viewRootNames.mapNotNull { wm.getRootView(it) }.last()
        assertTrue(texts(card).containsAll(listOf("晴天", "周杰伦", "00:43", "04:29")))
        assertEquals(emptyList<String>(), player.commands)

        // The window as a picture: the activity, then the card's window where it sits.
        val decor = activity.window.decorView
        val height = (card.layoutParams as WindowManager.LayoutParams).y + card.height + (24 * d).toInt()
        val shot = Bitmap.createBitmap(decor.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot)
        decor.draw(canvas)
        val lp = card.layoutParams as WindowManager.LayoutParams
        canvas.save()
        canvas.translate(lp.x.toFloat(), lp.y.toFloat())
        card.draw(canvas)
        canvas.restore()
        val out = File("target/statusbar").apply { mkdirs() }
        File(out, "statusbar-lyric.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("statusbar png: " + File(out, "statusbar-lyric.png").absolutePath)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

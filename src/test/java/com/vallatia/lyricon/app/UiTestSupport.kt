package com.vallatia.lyricon.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Reads and drives Compose screens under Robolectric, the way the start runner does. */
object UiTestSupport {
    fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Turns the flowing background (AppBackground's pref_advanced_流光背景) off, so pages draw the
     * static gradient: the endless frame loop of the flowing one makes every idle run its frames.
     */
    fun staticBackground() {
        org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.example.lyricon_preferences", android.content.Context.MODE_PRIVATE)
            .edit().putBoolean("pref_advanced_流光背景", false).commit()
    }

    /** Starts MainActivity, as the launcher does, on the static background. */
    fun startMain(): com.vallatia.lyricon.app.activity.MainActivity {
        staticBackground()
        val activity = org.robolectric.Robolectric.buildActivity(com.vallatia.lyricon.app.activity.MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /** The system back key. */
    @Suppress("DEPRECATION")
    fun back(activity: Activity) {
        activity.onBackPressed()
        idle()
    }

    /**
     * Runs [block] (an activity's setup) with the frames held back: setup() idles until nothing is
     * left to run, which an endless animation (the preview card's spectrum) never allows. The first
     * composition is made when the window attaches; idle(ms) runs the frames after it.
     */
    fun <T> withFramesHeld(block: () -> T): T {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        try {
            return block()
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false)
        }
    }

    /** The activity's own Compose view. */
    fun composeRoot(activity: Activity): RootForTest = composeRoots(activity.window.decorView).first()

    /** A finger down at ([x], [y]) of [view] and up 50 ms later: for pointerInput handlers, which offer no click action. */
    fun touch(view: View, x: Float, y: Float) {
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        idle(50)
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun roots(activity: Activity): List<View> {
        val wm = WindowManagerGlobal.getInstance()
        val all = wm.viewRootNames.mapNotNull { wm.getRootView(it) }.filter { it.isShown }
        val decor = activity.window.decorView
        return listOf(decor) + all.filter { it !== decor }
    }

    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Every semantics node on screen (dialogs and popups included), in order. */
    fun allNodes(activity: Activity): List<SemanticsNode> =
        roots(activity).flatMap { composeRoots(it) }.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    /** Every text on screen (dialogs and popups included), in order. */
    fun texts(activity: Activity): List<String> = allNodes(activity).flatMap { it.texts() }.filter { it.isNotBlank() }

    /** The last node whose text is [text]. */
    fun node(activity: Activity, text: String): SemanticsNode =
        allNodes(activity).lastOrNull { n -> n.texts().any { it.trim() == text } } ?: error("no '$text' on screen: ${texts(activity)}")

    fun shows(activity: Activity, text: String): Boolean = texts(activity).any { it.contains(text) }

    /** Taps the last control whose text is [text] (or contains it), as a person would. */
    fun tap(activity: Activity, text: String, long: Boolean = false) {
        val all = allNodes(activity)
        val key = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
        // the control a text belongs to: the text's node or the nearest one above it that takes the tap
        fun control(n: SemanticsNode): SemanticsNode? {
            var target: SemanticsNode? = n
            while (target != null && target.config.getOrNull(key) == null) target = target.parent
            return target
        }
        // a text shown twice (a filter chip and its section title) names the copy that can be tapped
        val exact = all.filter { n -> n.texts().any { it.trim() == text } }
        val near = all.filter { n -> n.texts().any { it.contains(text) } }
        if (exact.isEmpty() && near.isEmpty()) error("no '$text' on screen: ${texts(activity)}")
        val target = exact.asReversed().firstNotNullOfOrNull(::control)
            ?: near.asReversed().firstNotNullOfOrNull(::control)
            ?: error("'$text' can't be tapped")
        (target.config[key].action ?: error("'$text' can't be tapped"))()
        idle()
    }

    /** Types [text] into the first text field on screen. */
    fun type(activity: Activity, text: String) {
        val node = allNodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            ?: error("no text field on screen")
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        idle()
    }
}

package com.vallatia.lyricon.axis

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Drives a Compose screen under Robolectric the way the start runner does: texts from the
 * semantics tree, taps through the OnClick action of the text's nearest clickable ancestor,
 * typing through SetText.
 */
class ComposeDriver(private val activity: Activity) {
    /** Lets [ms] pass on the main looper, then draws once: Compose lays out what changed (lazy
     *  lists place their items) on its draw pass, which Robolectric runs only when asked. */
    fun idle(ms: Long = 200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        activity.window.decorView.draw(Canvas(bitmap))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    private fun root(view: View = activity.window.decorView): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    private fun nodes(n: SemanticsNode = root()!!.semanticsOwner.unmergedRootSemanticsNode): List<SemanticsNode> =
        listOf(n) + n.children.flatMap { nodes(it) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    fun has(text: String) = texts().any { it.contains(text) }

    private fun node(text: String) = nodes().lastOrNull { n -> n.texts().any { it.trim() == text } }
        ?: nodes().lastOrNull { n -> n.texts().any { it.contains(text) } } ?: error("no '$text' on screen: ${texts()}")

    fun tap(text: String, idleMs: Long = 300) {
        var n: SemanticsNode? = node(text)
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: error("'$text' can't be tapped")
        idle(idleMs)
    }

    fun type(field: String, text: String) {
        val n = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && it.texts().any { t -> t.contains(field) } }
        n.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** A real touch (down, up) in the middle of the node carrying [text]: for pointerInput handlers. */
    fun touch(text: String) {
        val b = node(text).boundsInWindow
        touchAt((b.left + b.right) / 2, (b.top + b.bottom) / 2)
    }

    private fun touchAt(x: Float, y: Float) {
        val view = root() as View
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        idle(50)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Taps the first [label] after the node that reads exactly [anchor] (a row's own button). */
    fun tapAfter(anchor: String, label: String) {
        val all = nodes()
        val from = all.indexOfFirst { n -> n.texts().any { it.trim() == anchor } }
        check(from >= 0) { "no '$anchor' on screen: ${texts()}" }
        var n: SemanticsNode? = all.drop(from + 1).first { n -> n.texts().any { it.trim() == label } }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
    }

    /** Flips the last switch (a toggleable node) before the node that reads exactly [anchor]. */
    fun toggleBefore(anchor: String) {
        val all = nodes()
        val at = all.indexOfFirst { n -> n.texts().any { it.trim() == anchor } }
        val n = all.take(at).last { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        n.config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
    }

    /** A real touch [fromRightDp] in from the right end of the clickable row that holds [text]. */
    fun touchEnd(text: String, fromRightDp: Float) {
        var n: SemanticsNode? = node(text)
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        val b = n!!.boundsInWindow
        touchAt(b.right - fromRightDp * activity.resources.displayMetrics.density, (b.top + b.bottom) / 2)
    }

    /** Idles until [done] holds (work on Dispatchers.IO finishes in real time). */
    fun until(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; on screen: ${texts()}" }
            idle(50); Thread.sleep(20)
        }
    }
}

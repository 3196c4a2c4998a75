package com.vallatia.lyricon.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Starts the app under Robolectric as a person meets it: the Application (Robolectric makes it from
 * the manifest), then the launcher activity or the one that -Dstart.activity names with the extras
 * of -Dstart.extras, then the steps of -Dstart.steps. After each step it prints the texts on screen
 * and the toasts shown, and writes a PNG of the window to target/start/. See README.md.
 *
 *   start.activity  class name of an activity in the manifest (default: the launcher)
 *   start.extras    name=value pairs split by ';' (name:long=1, name:int=1, name:bool=true for other types)
 *   start.steps     steps split by ';': tap:<text>, longpress:<text>, touch:<text>, type:<text>,
 *                   type:<field text>=<text>, back, wait:<ms>
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Start {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var toastsSeen = 0
    private val out = File("target/start").apply { mkdirs() }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("application ${app.javaClass.name} (${app.packageName})")
        val intent = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
            ?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        extras(intent, System.getProperty("start.extras").orEmpty())
        launch(intent)
        show(0, "start ${intent.component?.className}")
        val steps = System.getProperty("start.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            step(step)
            show(i + 1, step)
        }
    }

    private fun extras(intent: Intent, spec: String) {
        for (pair in spec.split(';').map { it.trim() }.filter { it.contains('=') }) {
            val (key, value) = pair.split('=', limit = 2)
            val name = key.substringBefore(':')
            when (key.substringAfter(':', "string")) {
                "long" -> intent.putExtra(name, value.toLong())
                "int" -> intent.putExtra(name, value.toInt())
                "bool" -> intent.putExtra(name, value.toBoolean())
                else -> intent.putExtra(name, value)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        stack += Robolectric.buildActivity(cls, intent).setup()
        idle(300)
    }

    private val top: Activity get() = stack.last().get()

    /**
     * Runs the main looper's tasks due within the next [ms] of its clock, one at a time. Not idleFor:
     * under an endless frame request (an open popup polls its place every frame) Robolectric moves
     * the clock on with each frame it schedules while idling, so idleFor never returns.
     */
    private fun idle(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + ms
        while (looper.nextScheduledTaskTime.toMillis().let { it != 0L && it <= end }) looper.runOneTask()
        if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()))
    }

    private fun step(step: String) {
        val verb = step.substringBefore(':')
        val arg = step.substringAfter(':', "")
        when (verb) {
            "tap" -> click(arg, long = false)
            "longpress" -> click(arg, long = true)
            "touch" -> touch(arg)
            "type" -> type(arg)
            "back" -> @Suppress("DEPRECATION") top.onBackPressed()
            // the looper's clock and the real one both move on: background work (a download, a
            // catalog refresh) runs in real time, its results reach the page through the looper
            "wait" -> repeat((arg.toLong() / 20).toInt()) { Thread.sleep(20); idle(20) }
            else -> error("unknown step '$step'")
        }
        idle(500)
        // an activity this step started comes to the front; a finished one leaves
        shadowOf(top).nextStartedActivity?.let { started ->
            if (started.component?.packageName == top.packageName) launch(started)
            else println("  (started outside the app: $started)")
        }
        while (stack.size > 1 && top.isFinishing) stack.removeAt(stack.size - 1).pause().stop().destroy()
    }

    private fun roots(): List<View> {
        val wm = WindowManagerGlobal.getInstance()
        val all = wm.viewRootNames.mapNotNull { wm.getRootView(it) }.filter { it.isShown }
        val decor = top.window.decorView
        return listOf(decor) + all.filter { it !== decor && it.context.let { c -> c !is Activity || c === top } }
    }

    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun views(view: View): List<View> =
        if (view is ViewGroup && view.isShown) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else if (view.isShown) listOf(view) else emptyList()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())

    private fun click(text: String, long: Boolean) {
        for (root in roots().reversed()) {
            val view = views(root).lastOrNull { it is TextView && it.text.toString().trim() == text }
                ?: views(root).lastOrNull { it is TextView && it.text.toString().contains(text) }
            if (view != null) {
                if (long) view.performLongClick() else view.performClick()
                return
            }
            for (compose in composeRoots(root)) {
                val all = nodes(compose.semanticsOwner.unmergedRootSemanticsNode)
                val node = all.lastOrNull { n -> n.texts().any { it.trim() == text } }
                    ?: all.lastOrNull { n -> n.texts().any { it.contains(text) } } ?: continue
                var target: SemanticsNode? = node
                val key = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
                while (target != null && target.config.getOrNull(key) == null) target = target.parent
                val action = target?.config?.getOrNull(key)?.action ?: error("'$text' can't be ${if (long) "long-pressed" else "tapped"}")
                action()
                return
            }
        }
        error("no '$text' on screen")
    }

    /**
     * A finger (down, then up) on the control that follows the node reading [text] among its
     * siblings and has no text of its own (a row's trailing switch drawn with pointerInput, which
     * offers no click action), or on the text itself when none follows.
     */
    private fun touch(text: String) {
        for (root in roots().reversed()) for (compose in composeRoots(root)) {
            val node = nodes(compose.semanticsOwner.unmergedRootSemanticsNode).lastOrNull { n -> n.texts().any { it.trim() == text } } ?: continue
            val target = node.parent?.children.orEmpty().dropWhile { it.id != node.id }.drop(1)
                .firstOrNull { it.texts().isEmpty() && it.size.height > 1 } ?: node
            val at = target.boundsInRoot.center
            val view = compose as View
            val t = android.os.SystemClock.uptimeMillis()
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at.x, at.y, 0))
            idle(50)
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at.x, at.y, 0))
            return
        }
        error("no '$text' on screen")
    }

    private fun type(arg: String) {
        val field = if (arg.contains('=')) arg.substringBefore('=') else null
        val text = if (arg.contains('=')) arg.substringAfter('=') else arg
        for (root in roots().reversed()) {
            val edit = views(root).filterIsInstance<EditText>()
                .firstOrNull { field == null || it.hint?.toString() == field || it.text.toString() == field }
            if (edit != null) {
                edit.setText(text)
                return
            }
            for (compose in composeRoots(root)) {
                val node = nodes(compose.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { n ->
                    n.config.getOrNull(SemanticsActions.SetText) != null && (field == null || n.texts().any { it.contains(field) })
                } ?: continue
                node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
                return
            }
        }
        error("no field to type into${field?.let { " ('$it')" } ?: ""}")
    }

    private fun show(index: Int, step: String) {
        println("--- $index: $step  [${top.javaClass.simpleName}]")
        val lines = LinkedHashSet<String>()
        for (root in roots()) {
            views(root).filterIsInstance<TextView>().mapTo(lines) { it.text.toString() }
            for (compose in composeRoots(root)) {
                nodes(compose.semanticsOwner.unmergedRootSemanticsNode).flatMapTo(lines) { it.texts() }
            }
        }
        lines.filter { it.isNotBlank() }.forEach { println("  $it") }
        val toasts = ShadowToast.shownToastCount()
        if (toasts > toastsSeen) {
            println("  toast: ${ShadowToast.getTextOfLatestToast()}")
            toastsSeen = toasts
        }
        val decor = top.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in roots()) {
            canvas.save()
            if (root !== decor) canvas.translate((decor.width - root.width) / 2f, (decor.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        val png = File(out, "step-$index.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  png: ${png.absolutePath}")
    }
}

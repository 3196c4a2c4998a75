package com.vallatia.lyricon.app.coui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.vallatia.lyricon.app.UiTestSupport.idle
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The UI style page's segmented choices (MIUI / 凝光, 单行 / 双行) fill the chosen segment: the
 * compiled callers leave its colour at the default (0L), which is the scheme's accent, not
 * transparent (white text on the light track, unreadable).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CouiSegmentedChoiceTest {
    @Test
    fun chosenSegmentIsFilled() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { CouiSettingsScreen(onSkinChange = { }, onBack = { }) }
        idle()
        fun root(v: View): RootForTest? = when (v) {
            is RootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
            else -> null
        }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        val owner = root(activity.window.decorView)!!
        fun segment(text: String) = all(owner.semanticsOwner.unmergedRootSemanticsNode)
            .last { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.parent!!.boundsInRoot
        val view = owner as View
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // a point inside each segment, clear of its label: the chosen 凝光 is filled, MIUI shows the track
        fun colourIn(text: String) = segment(text).let { bitmap.getPixel((it.left + 6).toInt(), it.center.y.toInt()) }
        assertNotEquals(colourIn("MIUI"), colourIn("凝光"))
    }
}

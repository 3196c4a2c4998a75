package com.vallatia.lyricon.app.coui

import com.vallatia.lyricon.app.UiTestSupport
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
        fun segment(text: String) = UiTestSupport.node(activity, text).parent!!.boundsInRoot
        val view = UiTestSupport.composeRoot(activity) as View
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // a point inside each segment, clear of its label: the chosen 凝光 is filled, MIUI shows the track
        fun colourIn(text: String) = segment(text).let { bitmap.getPixel((it.left + 6).toInt(), it.center.y.toInt()) }
        assertNotEquals(colourIn("MIUI"), colourIn("凝光"))
    }
}

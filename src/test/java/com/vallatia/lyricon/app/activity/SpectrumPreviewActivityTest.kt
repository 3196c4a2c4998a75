/*
 * Drives SpectrumPreviewActivity's plain View tree under Robolectric. The helpers walk the decor
 * view for TextViews, pick a Button by its exact label and read the single status line that begins
 * with 发射点. Each test clicks buttons and then checks that line or the button labels. Without the
 * RECORD_AUDIO grant the line reports the simulated waveform, and with the grant the failing
 * Visualizer still leads there.
 */
package com.vallatia.lyricon.app.activity

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpectrumPreviewActivityTest {
    /**
     * Depth-first walk over the hierarchy; buttons come through the TextView branch, which is why
     * button() can filter this list by type.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * single throws when no button, or more than one, carries the label, so a renamed or
     * duplicated label fails the test at once.
     */
    private fun button(activity: SpectrumPreviewActivity, text: String) =
        texts(activity.window.decorView).filterIsInstance<Button>().single { it.text == text }

    private fun info(activity: SpectrumPreviewActivity) =
        texts(activity.window.decorView).single { it.text.startsWith("发射点") }.text.toString()

    @Test
    fun barButtonsAndTestToneWithoutRecordAudio() {
        val activity = Robolectric.buildActivity(SpectrumPreviewActivity::class.java).setup().get()
        assertTrue(info(activity), info(activity).startsWith("发射点 32 · 一圈 341dp · 每点间隔 11dp · 模拟波形"))

        button(activity, "128").performClick()
        // Only the count changes between the two lines: 341/32 is about 10.7 and 341/128 is about
        // 2.7, matching the 11dp and 3dp shown.
        assertTrue(info(activity), info(activity).startsWith("发射点 128 · 一圈 341dp · 每点间隔 3dp"))

        button(activity, "放测试音").performClick()
        // The main looper is idled before looking for the flipped label, so posted work has run.
        shadowOf(Looper.getMainLooper()).idle()
        val tone = button(activity, "停止测试音")
        tone.performClick()
        // The same Button object is clicked, so its label returning to 放测试音 shows the tone
        // stopped.
        assertEquals("放测试音", tone.text)
    }

    @Test
    fun afterAPauseTheToneButtonStartsTheToneAgain() {
        val controller = Robolectric.buildActivity(SpectrumPreviewActivity::class.java).setup()
        button(controller.get(), "放测试音").performClick()
        // Finding the button by its starting label after pause and resume means the pause put the
        // tone button back to start.
        controller.pause().resume()
        val tone = button(controller.get(), "放测试音")
        tone.performClick()
        assertEquals("停止测试音", tone.text)
    }

    @Test
    fun visualizerFailureWithRecordAudioFallsBackToSimulation() {
        // Robolectric's Visualizer has no capture sizes, so the capture throws and is caught
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val controller = Robolectric.buildActivity(SpectrumPreviewActivity::class.java).setup()
        assertTrue(info(controller.get()), info(controller.get()).contains("模拟波形"))
    }
}

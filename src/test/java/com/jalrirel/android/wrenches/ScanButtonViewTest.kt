/*
 * Walks one scan button through awaiting, scanning and a warning result. After each step it checks
 * whether the animation view is enabled, whether it loops and whether the overlay is visible.
 */
package com.jalrirel.android.wrenches

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.jalrirel.two.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScanButtonViewTest {
    @Test
    fun `the scan button asks for a scan, spins while scanning and plays the result once`() {
        val button = ScanButtonView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val lottie = button.findViewById<LottieAnimationView>(R.id.lottie_view)
        val overlay = button.findViewById<TextView>(R.id.overlay_text)
        // Robolectric's animator repeats an endless animation only a few times, so only looping or not is checked.
        fun state() = listOf(lottie.isEnabled, lottie.repeatCount != 0, overlay.visibility)

        button.setAwaitingScan()
        assertEquals("Tap to scan", overlay.text.toString())
        // Awaiting a scan: the overlay reads "Tap to scan" and shows, and the animation is enabled
        // and plays once.
        assertEquals(listOf(true, false, View.VISIBLE), state())
        button.setScanning()
        // Scanning disables the animation, makes it loop and hides the overlay.
        assertEquals(listOf(false, true, View.GONE), state())
        button.setWarningResult()
        // The warning result re-enables the animation for a single play and keeps the overlay
        // hidden.
        assertEquals(listOf(true, false, View.GONE), state())
    }
}

package com.jalrirel.android.wrenches

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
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
        val button = ScanButtonView(Robolectric.buildActivity(Activity::class.java).setup().get())
        val lottie = button.findViewById<LottieAnimationView>(R.id.lottie_view)
        val overlay = button.findViewById<TextView>(R.id.overlay_text)
        fun state() = listOf(lottie.isEnabled, lottie.repeatCount, overlay.visibility)

        button.setAwaitingScan()
        assertEquals("Tap to scan", overlay.text.toString())
        assertEquals(listOf(true, 0, View.VISIBLE), state())
        button.setScanning()
        assertEquals(listOf(false, LottieDrawable.INFINITE, View.GONE), state())
        button.setWarningResult()
        assertEquals(listOf(true, 0, View.GONE), state())
    }
}

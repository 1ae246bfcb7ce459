/*
 * Checks under Robolectric that a new ShopSelectView highlights exactly one of its three shop
 * frames, the second id listed, and that tapping the third frame moves both the highlight and
 * currentSelection to it.
 */
package com.jalrirel.android.shoptools.internal

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.craftsmanautoassistant.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopSelectViewTest {
    @Test
    fun `one shop is highlighted, Lowe's until another is tapped`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ShopSelectView(activity).also { activity.setContentView(it) }
        // A frame counts as highlighted when the default colour of its GradientDrawable background
        // equals the constant; returning a list lets the assertions catch both zero and several
        // highlighted frames.
        fun highlighted() = listOf(R.id.ace_frame, R.id.lowes_frame, R.id.napa_frame)
            .filter { (view.findViewById<View>(it).background as GradientDrawable).color!!.defaultColor == 0xFF1565C0.toInt() }
        assertEquals(listOf(R.id.lowes_frame), highlighted())
        view.findViewById<View>(R.id.napa_frame).performClick()
        assertEquals(ShopSelection.NAPA, view.currentSelection)
        assertEquals(listOf(R.id.napa_frame), highlighted())
    }
}

/*
 * Shows LoadingDialogFragment in a bare FragmentActivity. Once the main looper runs the show
 * transaction, the test checks the message text, that the dialog is showing, and that it cannot be
 * cancelled.
 */
package com.jalrirel.android.controllers

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jalrirel.android.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadingDialogFragmentTest {
    @Test
    fun `the loading dialog shows its message and can't be dismissed`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = LoadingDialogFragment.newInstance("Saving your vehicle")
        dialog.show(activity.supportFragmentManager, "loading")
        // show() commits the fragment transaction asynchronously, so the dialog view exists only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Saving your vehicle", dialog.requireView().findViewById<TextView>(R.id.loading_text).text)
        assertTrue(dialog.requireDialog().isShowing)
        assertFalse(dialog.isCancelable)
    }
}

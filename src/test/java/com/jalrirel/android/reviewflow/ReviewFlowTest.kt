/*
 * Shows the review dialog fragment in a plain activity and taps its star buttons. After each step
 * it reads the saved review state back from the app's shared preferences, where the latest choice
 * is stored as a JSON-like string.
 */
package com.jalrirel.android.reviewflow

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.BaseActivityTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The review prompt: low ratings offer support, five stars open the store page, three or four just close, closing on the stars is a skip. */
@RunWith(RobolectricTestRunner::class)
class ReviewFlowTest {
    private val activity = Robolectric.buildActivity(BaseActivityTest.PlainActivity::class.java).setup().get()
    /**
     * The state is read fresh on each access and is null until the flow saves one.
     */
    private val state get() = RuntimeEnvironment.getApplication().getSharedPreferences("FIXD", Context.MODE_PRIVATE).getString("review_state", null)

    /**
     * Idling the main looper lets the fragment transaction run, so the view exists once this
     * returns.
     */
    private fun show() = ReviewFlowDialogFragment().also {
        it.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The star buttons are the stars view's children in order, so count is 1-based: 2 taps the
     * second child.
     */
    private fun ReviewFlowDialogFragment.stars(count: Int) =
        requireView().findViewById<ViewGroup>(R.id.stars_view).getChildAt(count - 1).performClick()

    @Test
    fun `two stars offer support, five stars open the store page, four stay a rating, dismissing the stars records a skip`() {
        val low = show()
        low.stars(2)
        assertEquals(View.VISIBLE, low.requireView().findViewById<View>(R.id.offer_support_view).visibility)
        // Each show uses a new fragment, and the stored state is replaced by the latest choice.
        assertTrue(state!!.contains("\"numberOfStars\":2"))

        val high = show()
        high.stars(5)
        high.requireView().findViewById<View>(R.id.leave_review_button).performClick()
        // Five stars followed by the review button open the store's market URI for this package.
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(state!!.contains("\"numberOfStars\":5"))

        show().stars(4)
        // Idling again lets any work posted by the four-star choice run before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(state!!.contains("\"numberOfStars\":4"))

        // Dismissing before any star is tapped is what records a skip.
        show().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(state!!.contains("skipped"))
    }
}

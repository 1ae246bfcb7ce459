/*
 * Exercises BaseActivity and BaseFragment under Robolectric. Both must take their logger from the
 * application's Kodein. The activity must pass an activity result to the listener registered under
 * its tag. Subscriptions marked disposeOnStop on either one must be disposed when the activity
 * stops. PlainActivity and PlainFragment are the smallest subclasses these checks need, and
 * ActivityScopedServiceTest also builds PlainActivity.
 */
package com.jalrirel.android.framework

import android.app.Activity
import android.content.Intent
import com.jalrirel.android.App
import com.jalrirel.android.framework.controller.ActivityResultListener
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.logger.Logger
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class PlainActivity : BaseActivity()

    class PlainFragment : BaseFragment() {
        /**
         * A subclass must supply layoutId; a platform list-item layout serves because nothing in
         * the fragment's view is checked.
         */
        override val layoutId = android.R.layout.simple_list_item_1
    }

    /**
     * Each report is recorded as the listener's own toString plus both codes, so the assertion can
     * tell which of two listeners with the same tag got the result.
     */
    private class Listener(override val tag: String, val reported: MutableList<String>) : ActivityResultListener {
        override fun reportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            reported += "$this $requestCode $resultCode"
        }
    }

    @Test
    fun `an activity and its fragment get the app's Kodein, dispose on stop and report results`() {
        val app = RuntimeEnvironment.getApplication() as App
        val controller = Robolectric.buildActivity(PlainActivity::class.java).setup()
        val activity = controller.get()
        val fragment = PlainFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val logger = app.kodein.direct.instance<Logger>()
        assertSame(logger, activity.logger)
        assertSame(logger, fragment.logger)

        val reported = mutableListOf<String>()
        val replaced = Listener("resolver", reported)
        val listener = Listener("resolver", reported)
        // Both listeners share the tag "resolver", and the expected list holds only the second
        // one's line, so registering under a tag already in use replaces the earlier listener
        // instead of adding to it.
        activity.registerActivityResultListener(replaced)
        activity.registerActivityResultListener(listener)
        val request = Intent(Intent.ACTION_VIEW)
        activity.startActivityForResult(request, 7)
        // receiveResult delivers a result for the request started above with request code 7, as
        // the platform would through onActivityResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
        assertEquals(listOf("$listener 7 ${Activity.RESULT_OK}"), reported)

        val subscription = with(activity) { Flowable.never<Unit>().subscribe().also { it.disposeOnStop() } }
        val fragmentSubscription = with(fragment) { Flowable.never<Unit>().subscribe().also { it.disposeOnStop() } }
        // The activity is only paused and stopped, not destroyed, so both disposals must come from
        // the stop alone.
        controller.pause().stop()
        assertTrue(subscription.isDisposed)
        assertTrue(fragmentSubscription.isDisposed)
    }
}

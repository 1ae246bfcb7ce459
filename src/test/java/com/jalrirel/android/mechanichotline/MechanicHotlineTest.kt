package com.jalrirel.android.mechanichotline

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.App
import com.jalrirel.android.basepremium.PremiumEngagement
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MechanicHotlineTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun launch(): DialogFragment {
        app.kodein.direct.instance<SessionManager>().activateSession(User(42, "Ann", "ann@example.com", "token", null, null))
        app.kodein.direct.instance<MechanicHotlineLauncher>().launchCallMechanic(activity, PremiumEngagement.PremiumFlow.DETAILS_IDENTIFIX, 3)
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("MechanicHotlineDialogFragment") as DialogFragment
    }

    @Test
    fun `the dialog shows the user's number and dials the hotline`() {
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + app.getString(R.string.mechanic_hotline_phone_number)))
        shadowOf(app.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        val view = launch().requireView()
        assertEquals(app.getString(R.string.call_mechanic_dialog_message2, "42"), view.findViewById<TextView>(R.id.premium_pin_message).text.toString())
        view.findViewById<View>(R.id.call_now_button).performClick()
        assertEquals(dial.data, shadowOf(activity).nextStartedActivity.data)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.dismiss_button).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.call_now_button).visibility)
    }

    @Test
    fun `without a dialer the call is refused, and cancel closes the dialog`() {
        val dialog = launch()
        dialog.requireView().findViewById<View>(R.id.call_now_button).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.phone_call_not_supported_message), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        dialog.requireView().findViewById<View>(R.id.cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("MechanicHotlineDialogFragment"))
    }
}

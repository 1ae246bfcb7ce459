/*
 * Shows a disclaimer dialog only while nothing is stored under a fixed persistence key. Both
 * buttons get a click listener that holds this helper. A coroutine on the helper's own process
 * tracker then waits on the dialog trigger and dismisses the dialog once it fires.
 */
package com.jalrirel.android.onboarding.disclaimer

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.framework.viewmodel.BaseTrigger
import com.jalrirel.android.framework.viewmodel.Trigger0Factory
import com.jalrirel.android.framework.viewmodel.TriggerOwner
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.jalrirel.android.issueforecast.R
import com.jalrirel.android.issueforecast.internal.ui.DisclaimerDialogHelper
import org.threeten.bp.Instant
import unnamed.PersistenceDisclaimerClickListener

/**
 * The disclaimer dialog, until the user turns it off: then the moment is stored and it shows no more.
 * Either button fires [dialogTrigger], which closes the dialog.
 */
class PersistenceDisclaimerDialogHelper(
    @JvmField val persistenceService: PersistenceService
) : DisclaimerDialogHelper, TriggerOwner {
    override val processTracker = ProcessTracker()

    @JvmField
    val dialogTrigger: BaseTrigger.Trigger0 = Trigger0Factory(this)()

    override fun addTrigger(processTracker: ProcessTracker, triggerable: Triggerable<*>) {
        processTracker.addTrigger(triggerable)
    }

    override fun showDialog(context: Context) {
        // Only presence is checked: any stored Instant under this key suppresses the dialog,
        // whatever moment it holds.
        if (persistenceService.getSingle("DisclaimerTurnedOffInstantKey", Instant::class.java) != null) return
        // Not cancelable, so back and outside taps don't close it; only the buttons, through the
        // trigger, do.
        val dialog = AlertDialog.Builder(context)
            .setMessage(R.string.issue_forecast_disclaimer)
            .setPositiveButton(R.string.issue_forecast_disclaimer_ok, PersistenceDisclaimerClickListener(0, this))
            .setNegativeButton(R.string.issue_forecast_disclaimer_turn_off, PersistenceDisclaimerClickListener(1, this))
            .setCancelable(false)
            .show()
        // Each call launches its own wait, so showing the dialog twice leaves two waits on the
        // same trigger.
        processTracker.launch {
            dialogTrigger.await()
            dialog.dismiss()
        }
    }
}

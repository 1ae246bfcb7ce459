/*
 * Shows the mechanic hotline dialog for the current session's user by adding it to the hosting
 * activity's fragment manager, passing along the premium flow and the optional list item index.
 */
package com.jalrirel.android.mechanichotline

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.jalrirel.android.basepremium.PremiumEngagement
import com.jalrirel.android.session.models.Session

class DefaultMechanicHotlineLauncher(
    private val session: Session
) : MechanicHotlineLauncher {

    override fun launchCallMechanic(
        context: Context,
        premiumFlow: PremiumEngagement.PremiumFlow,
        listItemIndex: Int?
    ) {
        // The cast throws ClassCastException unless the context is a FragmentActivity, because
        // that activity's support fragment manager hosts the dialog.
        with((context as FragmentActivity).supportFragmentManager) {
            MechanicHotlineDialogFragment.newInstance(
                userId = session.userId,
                premiumFlow = premiumFlow,
                listItemIndex = listItemIndex
            ).let { fragment ->
                beginTransaction()
                    .add(fragment, "MechanicHotlineDialogFragment")
                    .commit()
            }
        }
    }
}

/*
 * Holds the footer state a screen exposes: either a primary button with an optional secondary, or
 * no footer at all. bindToFooterView applies a state to a CommonFooterView.
 */
package com.jalrirel.android.commonfooter.ui

import android.view.View
import com.jalrirel.android.commonfooter.models.CommonFooterButtonIdentifier
import com.jalrirel.android.framework.viewmodel.StatefulViewModel

interface CommonFooterViewModel : StatefulViewModel<CommonFooterViewModel.FooterState> {
    sealed class FooterState {
        data class WithFooter(
            val primary: CommonFooterButtonIdentifier,
            val secondary: CommonFooterButtonIdentifier?
        ) : FooterState()

        object NoFooter : FooterState()

        /** Shows this state's buttons in [view], or hides the footer when there are none. */
        fun bindToFooterView(view: CommonFooterView) = when (this) {
            is WithFooter -> {
                // The footer is shown again here because a NoFooter state bound earlier leaves the
                // view GONE.
                view.visibility = View.VISIBLE
                view.setButtons(primary, secondary)
            }
            NoFooter -> view.visibility = View.GONE
        }
    }
}

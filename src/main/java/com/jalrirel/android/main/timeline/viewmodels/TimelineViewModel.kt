package com.jalrirel.android.main.timeline.viewmodels

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.main.timeline.models.TimelineItem
import com.jalrirel.android.mileage.models.Mileage
import com.jalrirel.android.shared.models.Vehicle

/** The selected vehicle's maintenance timeline with its last measured mileage. */
interface TimelineViewModel : StatefulViewModel<TimelineViewModel.State> {
    /** Asks the user for the vehicle's mileage, and shows the timeline against the new one. */
    fun onUpdateMileageClicked()

    /** Shows the timeline of the vehicle selected now, if it is not the one shown. */
    fun onVisible()

    /**
     * Abstract, not sealed, so a when over these states needs an else branch.
     */
    abstract class State {
        object Loading : State()
        object NoData : State()
        object NetworkError : State()
        // Carries the vehicle so onVisible can tell whether another one was selected since, and
        // the two flags so rows need nothing else.
        data class ShowingTimeline(
            val timelineItems: List<TimelineItem>,
            val lastMeasuredMileage: Mileage?,
            val vehicle: Vehicle,
            val showTimelinePrices: Boolean,
            val shouldShowBuyPartsLink: Boolean
        ) : State()
    }
}

package com.jalrirel.android.main.condition.diagnostic

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.scanning.scanprocess.PullState

/**
 * What the condition screen shows of pulls: a live pull, the vehicle's most recent pull, or no data.
 */
interface PullStateViewModel : StatefulViewModel<PullStateViewModel.State> {
    sealed class State {
        /** The pull whose results can be shown, if there is one. */
        abstract val pullIfAvailable: PullEvent?

        data class LivePullState(val pullState: PullState) : State() {
            // Only a completed live pull has results; a live pull in any other state gives null.
            override val pullIfAvailable: PullEvent?
                get() = (pullState as? PullState.Complete)?.pullEvent
        }

        /**
         * A stored pull always has results to show.
         */
        data class RecentPullEvent(val pullEvent: PullEvent) : State() {
            override val pullIfAvailable: PullEvent?
                get() = pullEvent
        }

        /**
         * Nothing to show, so never a pull.
         */
        object NoData : State() {
            override val pullIfAvailable: PullEvent?
                get() = null
        }
    }
}

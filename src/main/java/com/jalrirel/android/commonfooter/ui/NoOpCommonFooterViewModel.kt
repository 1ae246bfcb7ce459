/*
 * A process-wide footer view model that starts in the NoFooter state and hands every state read,
 * write, close and stream request to one private StatefulViewModelImplementation.
 */
package com.jalrirel.android.commonfooter.ui

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import io.reactivex.Flowable

object NoOpCommonFooterViewModel : ViewModel(), CommonFooterViewModel, StatefulViewModel<CommonFooterViewModel.FooterState> {

    /**
     * This object has a single instance, so any state set here is shared by every caller.
     */
    private val statefulViewModel: StatefulViewModel<CommonFooterViewModel.FooterState> = StatefulViewModelImplementation()

    init {
        // Until setState is called, currentState reads NoFooter.
        statefulViewModel.setState(CommonFooterViewModel.FooterState.NoFooter)
    }

    override val currentState: CommonFooterViewModel.FooterState
        get() = statefulViewModel.currentState

    override fun setState(state: CommonFooterViewModel.FooterState) {
        statefulViewModel.setState(state)
    }

    override fun closeState() {
        statefulViewModel.closeState()
    }

    override fun getStateStream(): Flowable<CommonFooterViewModel.FooterState> {
        return statefulViewModel.getStateStream()
    }

}

/*
 * Loads a pull's advanced data once, when the view model is created, and publishes it as a single
 * state. The Kodein module builds that view model from the pull id in the screen's arguments.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata

import com.jalrirel.android.emissionsprecheck.EmissionsResult
import com.jalrirel.android.freezeframes.models.FreezeFrame
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.freezeframes.repository.FreezeFramesRepository
import com.jalrirel.android.pullevent.models.OpenLoopState
import com.jalrirel.android.pullevent.models.SecondaryAirState
import com.jalrirel.android.pullevent.repository.PullEventRepoResponse
import com.jalrirel.android.pullevent.repository.PullEventRepository
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

/** What a pull read beyond its codes: its emissions results, loop and secondary air status, and the freeze frames recorded with its codes, as measurements. */
class AdvancedDataViewModel(
    private val pullEventId: Int,
    private val freezeFramesRepository: FreezeFramesRepository,
    private val pullEventRepository: PullEventRepository
) : ViewModel(), StatefulViewModel<AdvancedDataViewModel.State> by StatefulViewModelImplementation() {
    /**
     * Empty lists and null statuses mean the pull lacked that data.
     */
    data class State(
        val emissionsResults: List<EmissionsResult>, val loopStatus: OpenLoopState?, val secondaryAirStatus: SecondaryAirState?,
        val measurements: List<FreezeFrame.Measurement>
    )

    init {
        launch {
            // Any response other than Successful leaves the pull null, which gives empty results
            // and null statuses rather than an error.
            val pull = (pullEventRepository.getPullEvent(pullEventId) as? PullEventRepoResponse.Successful)?.payload
            // A missing value counts as no frames, and frames without a measurement are dropped
            // below.
            val frames = freezeFramesRepository.getFreezeFramesForPullEvent(pullEventId).value.orEmpty()
            setState(State(pull?.emissionsTestResults.orEmpty(), pull?.loopStatus, pull?.secondaryAirStatus, frames.mapNotNull { it.measurement }))
        }
    }
}

val AdvancedDataModule = Kodein.Module("AdvancedDataModule") {
    bind<AdvancedDataViewModel>() with viewModel {
        // The pull id comes from the extra that AdvancedDataActivity.getLaunchIntent puts; the two
        // repositories are resolved by parameter type.
        AdvancedDataViewModel(it.arguments.getOrThrow(AdvancedDataActivity.PULL_EVENT_ID_KEY), it.dkodein.instance(), it.dkodein.instance())
    }
}

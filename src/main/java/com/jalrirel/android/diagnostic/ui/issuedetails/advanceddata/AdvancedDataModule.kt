package com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata

import com.jalrirel.android.freezeframes.models.FreezeFrame
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.freezeframes.repository.FreezeFramesRepository
import com.jalrirel.android.viewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

/** The freeze frames a pull recorded with its codes, as measurements. */
class AdvancedDataViewModel(
    private val pullEventId: Int,
    private val freezeFramesRepository: FreezeFramesRepository
) : ViewModel(), StatefulViewModel<AdvancedDataViewModel.State> by StatefulViewModelImplementation() {
    data class State(val measurements: List<FreezeFrame.Measurement>)

    init {
        launch {
            val frames = freezeFramesRepository.getFreezeFramesForPullEvent(pullEventId).value.orEmpty()
            setState(State(frames.mapNotNull { it.measurement }))
        }
    }
}

val AdvancedDataModule = Kodein.Module("AdvancedDataModule") {
    bind<AdvancedDataViewModel>() with viewModel {
        AdvancedDataViewModel(it.arguments.getOrThrow(AdvancedDataActivity.PULL_EVENT_ID_KEY), it.dkodein.instance())
    }
}

/*
 * Drives the tire tread screen: it loads the vehicle's tread measurements into state and runs the
 * flow that records a new measurement for one tire. State moves from Loading to either
 * ShowingTireTreads or NetworkError, and a save swaps in the stored tread for that tire position.
 * Selecting a tire may first ask the user to confirm the mileage, then emits GoToPennyTest and
 * suspends on a trigger. The trigger is fired later by onPennyTestComplete or pennyTestCancelled,
 * and whatever it delivers decides whether the measurement is saved against the chosen mileage.
 */
package com.jalrirel.android.wearitems.ui.tires.viewmodels

import com.jalrirel.android.data.store.CurrencyStore
import com.jalrirel.android.framework.controller.UIResponse
import com.jalrirel.android.framework.viewmodel.BaseTrigger
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.Triggerable
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.mileage.api.MileageRepository
import com.jalrirel.android.mileage.engagement.MileageEngagementService
import com.jalrirel.android.mileage.mileageupdate.MileageUpdateDialogFragment
import com.jalrirel.android.mileage.mileageupdate.UpdateMileageUILauncher
import com.jalrirel.android.mileage.models.Mileage
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.WearItemsRepository
import com.jalrirel.android.wearitems.apirequest.CreateTireTreadWearRequest
import com.jalrirel.android.wearitems.internal.engagement.WearItemsEngagement
import com.jalrirel.android.wearitems.models.HealthColor
import com.jalrirel.android.wearitems.models.TireTread
import org.json.JSONObject
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import java.util.Currency

class DefaultTiresViewModel(
        private val session: Session,
        private val vin: String,
        private val wearItemsRepository: WearItemsRepository,
        private val mileageRepository: MileageRepository,
        private val currencyStore: CurrencyStore,
        private val mileageUILauncher: UpdateMileageUILauncher,
        private val engagement: WearItemsEngagement
) : ViewModel(),
        TiresViewModel,
        StatefulViewModel<TiresViewModel.State> by StatefulViewModelImplementation(),
        EventfulViewModel<TiresViewModel.Event> by EventfulViewModelImplementation() {

    /**
     * Read from the store once, on first use, so a currency change in the store afterwards is not
     * picked up by this view model.
     */
    private val currency: Currency by lazy { currencyStore.currentValueOrDefault }
    /**
     * Created and registered through addTrigger on first access; it carries the penny test outcome
     * from the UI callbacks to the coroutine waiting in onTireSelected.
     */
    private val pennyTestFinished: Triggerable<UIResponse<Double>> by lazy {
        BaseTrigger.Trigger1<UIResponse<Double>>().also {
            addTrigger(processTracker, it)
        }
    }

    init {
        // Loading starts as soon as the view model is constructed, and retryLoad repeats the same
        // steps.
        launch {
            attemptLoadTireTreads()
        }
    }

    private suspend fun attemptLoadTireTreads() {
        setState(TiresViewModel.State.Loading)
        when (val response = wearItemsRepository.getTireTreads(vin)) {
            is WearItemsRepoResponse.Successful -> {
                setState(TiresViewModel.State.ShowingTireTreads(response.payload))
            }
            is WearItemsRepoResponse.Unsuccessful.NotFound -> {
                // NotFound means no measurements exist yet, so it shows an empty list instead of
                // an error state.
                setState(TiresViewModel.State.ShowingTireTreads(listOf()))
            }
            is WearItemsRepoResponse.Unsuccessful.RepoError -> {
                setState(TiresViewModel.State.NetworkError)
            }
        }
    }

    private suspend fun attemptSaveTreadWear(
            position: TireTread.Position,
            measurementValue: Double,
            measuringMileage: Mileage
    ) {
        // Precondition: state must be ShowingTireTreads or this cast throws ClassCastException;
        // the snapshot is taken before Loading replaces it so it can be restored or extended
        // afterwards.
        val currentState = currentState as TiresViewModel.State.ShowingTireTreads
        setState(TiresViewModel.State.Loading)
        val createTireTreadWearRequest = CreateTireTreadWearRequest(
                session.userId,
                measuringMileage.id,
                vin,
                session.device.uniqueId,
                measurementValue,
                Instant.now(),
                position.toTirePositionInt()
        )
        val response = wearItemsRepository.createTireTread(createTireTreadWearRequest)
        if (response is WearItemsRepoResponse.Successful) {
            val savedTread = response.payload
            val tirePosition = savedTread.tirePositionValue
            val value = savedTread.value
            val lowValueWarning = savedTread.healthColor == HealthColor.RED
            engagement.track(
                    "made tire measurement",
                    JSONObject()
                            .put("tire position", tirePosition)
                            .put("tire tread wear mm", value)
                            .put("low value warning", lowValueWarning)
            )
            // Keeps at most one tread per position: with front-left and rear-right shown and a new
            // front-left saved, the result is rear-right followed by the new front-left, which is
            // appended at the end.
            val treadsWithUpdatedTread = currentState.tireTreads.filter {
                it.position != savedTread.position
            } + savedTread
            setState(
                    TiresViewModel.State.ShowingTireTreads(
                            tireTreads = treadsWithUpdatedTread
                    )
            )
        }
        // On a repository error the previous list comes back and a one-off event reports the
        // failure instead of changing the screen to NetworkError.
        if (response is WearItemsRepoResponse.Unsuccessful.RepoError) {
            emitEvent(TiresViewModel.Event.NetworkError)
            setState(currentState)
        }
    }

    override fun onPennyTestComplete(measurement: Double) {
        // Resumes the coroutine suspended in onTireSelected with the measured value.
        trigger(pennyTestFinished, UIResponse.WithData(measurement))
    }

    override fun onTireSelected(position: TireTread.Position) {
        launch {
            // Null when no measured mileage is stored, which always makes promptRequired true.
            val currentMileage = mileageRepository.getMeasuredMileage(vin).value?.optionalValue
            val askedForMileage = promptRequired(currentMileage)
            val mileageForMeasurement = if (!askedForMileage) {
                // Reached only when no prompt is needed, which implies the mileage is non-null,
                // because promptRequired returns true for null.
                currentMileage ?: throw IllegalStateException("Logic error! Null mileage should not show up here!")
            } else {
                val updateRequest = MileageUpdateDialogFragment.MileageUpdateRequest(
                        vin,
                        MileageEngagementService.MileageUpdatePromptType.PRE_TREAD,
                        currentMileage?.predictedCurrentMileage,
                        currentMileage?.value,
                        currentMileage?.gauges
                )
                // A null result from the mileage dialog ends the whole flow here, before any
                // tracking or penny test.
                mileageUILauncher.launchForResult(updateRequest) ?: return@launch
            }
            // promptRequired is evaluated again against the current time, so if the two-hour limit
            // passed while the dialog was open this value can differ from askedForMileage.
            engagement.track("passed update mileage check", JSONObject().put("asked for mileage", promptRequired(currentMileage)))
            emitEvent(TiresViewModel.Event.GoToPennyTest(position, currency))
            // Suspends until onPennyTestComplete or pennyTestCancelled fires the trigger; the
            // navigation event is emitted just before so the UI can produce that result.
            val response = pennyTestFinished.await()
            // Cancellation does nothing and leaves the current state as it was; WithData without
            // data, or any other response type, throws instead.
            when (response) {
                is UIResponse.Cancelled -> {
                }
                is UIResponse.WithData ->
                    attemptSaveTreadWear(position, response.data ?: throw IllegalStateException("No data available!"), mileageForMeasurement)
                else -> throw IllegalStateException("No data available!")
            }

        }
    }

    override fun pennyTestCancelled() {
        trigger(pennyTestFinished, UIResponse.Cancelled())
    }

    override fun retryLoad() {
        // Runs the full load again, including the Loading state, so the screen can leave
        // NetworkError.
        launch {
            attemptLoadTireTreads()
        }
    }

    // A missing mileage, or one older than two hours, has to be confirmed by the user first.
    private fun promptRequired(mileage: Mileage?) = mileage == null
            || mileage.timestamp.isBefore(Instant.now().minus(2, ChronoUnit.HOURS))
}

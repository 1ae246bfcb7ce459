/*
 * Activates a premium subscription from an activation code and publishes progress as states and
 * failures as events. At construction it submits the initial code while showing Loading for that
 * code. A slow request delays the result. A fast one is still held back until a two-second minimum
 * wait ends. Codes entered later go through registrationCodeEntered, which sends the same kind of
 * request and maps each repository response to a state, plus an error event for failures. Both
 * paths build their request from the session's current user id and device id.
 */
package com.jalrirel.android.activatepremium.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository.ExternalSubscriptionResponse
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApiRequest.CreateSubscriptionRequest
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.session.models.Session
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

internal class DefaultActivatePremiumViewModel(
    private val session: Session,
    private val repository: InHouseSubscriptionRepository,
    private val initialActivationCode: String,
    private val logger: Logger,
) : ViewModel(),
    ActivatePremiumViewModel,
    StatefulViewModel<ActivatePremiumViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<ActivatePremiumViewModel.Event> by EventfulViewModelImplementation() {

    /**
     * A getter rather than a stored value, so the session is read again on every access and each
     * request uses whatever user the session holds at that moment.
     */
    private val userId: Int
        get() = session.user.id

    private val deviceId: String
        get() = session.device.uniqueId

    /**
     * Enters Loading with a null code, since the code here comes from input rather than from the
     * initial value. Every non-Created response emits an event first and then returns to
     * Subscribing. RequestUnprocessable and CodeNotFound both surface as the same InvalidCode
     * event.
     */
    override fun registrationCodeEntered(code: String) {
        launch {
            setState(ActivatePremiumViewModel.State.Loading(null))
            val request = code.toCreateSubscriptionRequest()
            val result = repository.createExternalSubscription(request)
            when (result) {
                is ExternalSubscriptionResponse.Created -> {
                    logger.d("Subscription successfully created with code", code)
                    setState(ActivatePremiumViewModel.State.Subscribed)
                }
                ExternalSubscriptionResponse.NetworkError -> {
                    logger.e("network error while creating external subscription", code)
                    emitEvent(ActivatePremiumViewModel.Event.Error.NetworkError)
                    setState(ActivatePremiumViewModel.State.Subscribing)
                }
                ExternalSubscriptionResponse.CodeNotFound -> {
                    logger.i("Activation code not found")
                    emitEvent(ActivatePremiumViewModel.Event.Error.InvalidCode)
                    setState(ActivatePremiumViewModel.State.Subscribing)
                }
                ExternalSubscriptionResponse.AlreadyTaken -> {
                    logger.i("Activation code already taken")
                    emitEvent(ActivatePremiumViewModel.Event.Error.AlreadyTaken)
                    setState(ActivatePremiumViewModel.State.Subscribing)
                }
                ExternalSubscriptionResponse.RequestUnprocessable -> {
                    logger.i("Activation code unprocessable", code)
                    emitEvent(ActivatePremiumViewModel.Event.Error.InvalidCode)
                    setState(ActivatePremiumViewModel.State.Subscribing)
                }
            }
        }
    }

    /**
     * Pairs the receiver code with userId and deviceId, both evaluated at call time.
     */
    private fun String.toCreateSubscriptionRequest(): CreateSubscriptionRequest.External =
        CreateSubscriptionRequest.External(userId, deviceId, this)

    init {
        launch {
            setState(ActivatePremiumViewModel.State.Subscribing)
            setState(ActivatePremiumViewModel.State.Loading(initialActivationCode))
            // Keeps the loading state visible for at least DELAY_TIME, even if the request returns sooner
            val waitingJob = async {
                delay(DELAY_TIME)
            }
            val activationCodeSubmitJob: Deferred<ExternalSubscriptionResponse> =
                async {
                    val request = initialActivationCode.toCreateSubscriptionRequest()

                    return@async repository.createExternalSubscription(request)
                }

            // Joining the delay before awaiting the result means the state never leaves Loading
            // before DELAY_TIME. A 500 ms response still shows Loading for 2 s, while a 3 s
            // response shows it for 3 s.
            waitingJob.join()
            // Any outcome other than Created falls back to Subscribing without emitting an error
            // event, unlike registrationCodeEntered.
            if (activationCodeSubmitJob.await() is ExternalSubscriptionResponse.Created) {
                setState(ActivatePremiumViewModel.State.Subscribed)
            } else {
                setState(ActivatePremiumViewModel.State.Subscribing)
            }
        }
    }

    companion object {
        /**
         * Minimum time Loading stays visible after construction, in milliseconds as delay expects.
         */
        private const val DELAY_TIME = 2000L
    }
}

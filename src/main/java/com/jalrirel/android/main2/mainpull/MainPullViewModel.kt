package com.jalrirel.android.main2.mainpull

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.sensor.api.sensormodel.SensorRepository
import com.jalrirel.android.session.models.Session

/**
 * The main screen's scan: with no sensor on record for the user, it asks whether to add one; a yes
 * starts the add-sensor flow.
 */
class MainPullViewModel(
    private val session: Session,
    private val sensorRepository: SensorRepository,
    private val mainPullAddSensor: MainPullAddSensor
) : ViewModel(), EventfulViewModel<MainPullViewModel.Event> by EventfulViewModelImplementation() {
    sealed class Event {
        object AskSensorAdd : Event()
    }

    fun scan() = launch {
        if (sensorRepository.getSensors(session.userId, session.device.uniqueId).valueIfSuccessful.isNullOrEmpty())
            emitEvent(Event.AskSensorAdd)
    }

    fun respondedToAskSensorAdd(add: Boolean) {
        if (add) launch { mainPullAddSensor.attemptAddSensor() }
    }
}

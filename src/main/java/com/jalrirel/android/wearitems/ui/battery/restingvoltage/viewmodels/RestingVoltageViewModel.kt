/*
 * Declares what the resting-voltage screen reads and sends: a state with the vehicle and which
 * page to show, events to close, to ask for Bluetooth or to show an error, and two user actions.
 */
package com.jalrirel.android.wearitems.ui.battery.restingvoltage.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.shared.models.Vehicle

interface RestingVoltageViewModel : StatefulViewModel<RestingVoltageViewModel.State>, EventfulViewModel<RestingVoltageViewModel.Event> {
    fun onIgnitionTurnedOff()

    fun retry()

    data class State(val vehicle: Vehicle, val pageState: PageState)

    enum class PageState { AwaitingTurnOff, Scanning }

    sealed class Event {
        object Close : Event()
        object RequestEnableBluetooth : Event()
        data class Error(val type: Type) : Event() {
            /**
             * Each type has its own message in RestingVoltageErrorHandler.
             */
            enum class Type { MISSING_PERMISSIONS, NO_SENSORS_CONFIGURED, SENSOR_NOT_FOUND, PROBLEM_COMMUNICATING, NETWORK_ISSUE }
        }
    }
}

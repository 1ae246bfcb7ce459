package com.jalrirel.android.findmechanic.ui.picker.viewmodels

import kotlinx.coroutines.CoroutineScope

class FirstMapLoaded(private val observer: PickerObserver) {

    // Asks the view to load the map and suspends until it reports that it has loaded.
    suspend fun CoroutineScope.invoke(): Unit = with(observer.owner) {
        // The load event is emitted before awaiting, so the view's loaded signal cannot be
        // requested without first being asked for.
        emitEvent(FindMechanicPickerViewModel.Event.PickerMap.LoadMap)
        mapLoaded.await()
    }
}

/*
 * Keeps the choice twice: in a volatile field for suspend reads, and in a BehaviorSubject that
 * starts at None and replays the latest value to each new subscriber.
 */
package com.jalrirel.android.shared.services

import com.jalrirel.android.data.Optional
import com.jalrirel.android.engagement.VehicleEngagementService
import com.jalrirel.android.shared.models.Vehicle
import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the vehicle chosen in this session; each choice is tracked.
 */
class DefaultSelectedVehicleLoader(private val engagementService: VehicleEngagementService) : SelectedVehicleLoader {
    @Volatile
    private var selectedVehicle: Vehicle? = null

    private val vehicles = BehaviorSubject.createDefault<Optional<Vehicle>>(Optional.None)

    /**
     * hide() exposes only the Observable, so callers cannot push values into the subject.
     */
    override val vehicleStream = vehicles.hide()

    override suspend fun getSelectedVehicle(): Vehicle? = selectedVehicle

    override fun setSelectedVehicle(vehicle: Vehicle) {
        // The field is set before emitting, so a subscriber that reacts to the new value reads the
        // same vehicle from getSelectedVehicle.
        selectedVehicle = vehicle
        vehicles.onNext(Optional.Some(vehicle))
        engagementService.vehicleSelected(vehicle)
    }
}

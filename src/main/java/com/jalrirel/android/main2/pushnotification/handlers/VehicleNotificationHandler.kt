/*
 * Handles vehicle push notifications by making the matching vehicle of the given user the selected
 * one. It ignores other notifications, loads the user's vehicles from the repository, finds one by
 * the notification's VIN, and passes it to the selected-vehicle loader.
 */
package com.jalrirel.android.main2.pushnotification.handlers

import com.jalrirel.android.pushnotifications.VehiclePushNotification
import com.jalrirel.android.pushnotifications.models.PushNotification
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import shared.extensions.havingVin

class VehicleNotificationHandler(
    private val userId: Int,
    private val vehicleRepository: VehicleRepository,
    private val selectedVehicleLoader: SelectedVehicleLoader
): NotificationHandler {

    override suspend fun handlePush(notification: PushNotification) {
        // Other notification types return at once; the check also smart-casts so vehicleVin can be
        // read.
        if (notification !is VehiclePushNotification) { return }
        val vehicles = vehicleRepository.getVehiclesForUser(userId)
        val vehicle = vehicles.havingVin(notification.vehicleVin)
        // When none of the user's vehicles has that VIN, the selection stays unchanged.
        if (vehicle != null) {
            selectedVehicleLoader.setSelectedVehicle(vehicle)
        }
    }
}

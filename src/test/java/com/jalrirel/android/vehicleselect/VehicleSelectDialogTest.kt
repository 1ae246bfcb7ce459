package com.jalrirel.android.vehicleselect

import android.os.Looper
import com.jalrirel.android.App
import com.jalrirel.android.createvehiclefromvinentry.launcher.VinEntryVehicleCreateLauncher
import com.jalrirel.android.engagement.VehicleAddFlow
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.Vehicle
import com.jalrirel.android.shared.models.VinDetails
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import com.jalrirel.android.vehicleselect.viewmodels.DefaultVehicleSelectDialogViewModel
import com.jalrirel.android.vehicleselect.viewmodels.VehicleSelectDialogViewModel.Event
import com.jalrirel.android.vehicleselect.viewmodels.VehicleSelectDialogViewModel.State
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The dialog's view model; the selected-vehicle loader and the VIN-entry launcher are not built yet. */
@RunWith(RobolectricTestRunner::class)
class VehicleSelectDialogTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val backend = Backend().start().apply { vehicleEndpoints().userId = 7 }
    private var selected: Vehicle? = null
    private val loader = object : SelectedVehicleLoader {
        override suspend fun getSelectedVehicle() = selected
        override fun setSelectedVehicle(vehicle: Vehicle) { selected = vehicle }
    }
    private val launcher = object : VinEntryVehicleCreateLauncher {
        override suspend fun createVehicleFromVinEntry(suggestedVin: String?, vehicleAddFlow: VehicleAddFlow): Vehicle? = null
    }

    private fun repository(): VehicleRepository {
        app.kodein.direct.instance<SessionManager>().activateSession(User(7, "Ann", "ann@example.com", "token", null, null))
        return app.kodein.direct.instance()
    }

    private fun loaded(repository: VehicleRepository) = DefaultVehicleSelectDialogViewModel(repository, loader, launcher, 7).also {
        shadowOf(Looper.getMainLooper()).idle()
        repeat(500) { _ -> if (it.currentState == State.Loading) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun `the user's vehicles are listed with the selected one, and the one chosen is selected`() {
        val repository = repository()
        val first = runBlocking { repository.createVehicle(VinDetails.Legacy("1HGCM82633A004352", 3, 40, 2003, null), true) }.payloadIfSuccessful!!
        val second = runBlocking { repository.createVehicle(VinDetails.Legacy("1FAFP404X1F100001", 1, 41, 2001, null), true) }.payloadIfSuccessful!!
        selected = first
        app.onCreate()
        val viewModel = loaded(repository())
        assertEquals(State.WithVehicles(listOf(first, second), first.vin), viewModel.currentState)

        val events = viewModel.getEventStream().test()
        viewModel.onVehicleSelected(second)
        assertEquals(second, selected)
        events.assertValue(Event.VehicleDetermined(second))
    }

    @Test
    fun `an unreachable backend with nothing stored is a network error`() {
        val repository = repository()
        backend.shutdown()
        assertTrue(loaded(repository).currentState is State.NetworkError)
    }
}

/*
 * Holds the wipers screen's state for one VIN and talks to WiperReplacementRepository. load runs
 * at creation and on retry, moving through Loading to Showing or NetworkError. A saved date goes
 * through Loading too, and the previous Showing list is kept so it can be restored or merged.
 */
package com.jalrirel.android.wearitems.ui.wipers.viewmodels

import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel
import com.jalrirel.android.session.models.Session
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.apirequest.CreateWiperReplacementRequest
import com.jalrirel.android.wearitems.internal.repository.wiperwear.WiperReplacementRepository
import com.jalrirel.android.wearitems.models.WiperReplacement
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/** Loads the vehicle's wiper replacements; a date picked for a position records a replacement. */
internal class DefaultWipersViewModel(
    private val session: Session,
    private val vin: String,
    private val repository: WiperReplacementRepository
) : ViewModel(), WipersViewModel,
    StatefulViewModel<WipersViewModel.State> by StatefulViewModelImplementation(),
    EventfulViewModel<WipersViewModel.Event> by EventfulViewModelImplementation() {

    init {
        launch { load() }
    }

    private suspend fun load() {
        setState(WipersViewModel.State.Loading)
        // NotFound counts as an empty list, so the screen shows no replacements instead of an
        // error.
        setState(when (val response = repository.getWiperReplacements(vin)) {
            is WearItemsRepoResponse.Successful -> WipersViewModel.State.Showing(response.payload)
            is WearItemsRepoResponse.Unsuccessful.NotFound -> WipersViewModel.State.Showing(emptyList())
            is WearItemsRepoResponse.Unsuccessful.RepoError -> WipersViewModel.State.NetworkError
        })
    }

    override fun replacedDateSelected(position: WiperReplacement.Position, date: LocalDate) {
        // Picks are ignored unless a list is showing, e.g. during Loading or NetworkError; the
        // snapshot is taken before Loading replaces it.
        val shown = currentState as? WipersViewModel.State.Showing ?: return
        launch {
            setState(WipersViewModel.State.Loading)
            val response = repository.createWiperReplacement(
                CreateWiperReplacementRequest(vin, session.userId, session.device.uniqueId, Instant.now(), date, position))
            // On success the saved entry replaces any entry for the same position: [A, B] with a
            // new A becomes [B, new A].
            when (response) {
                is WearItemsRepoResponse.Successful ->
                    setState(WipersViewModel.State.Showing(shown.replacements.filter { it.position != position } + response.payload))
                else -> {
                    // Any non-success, NotFound included, emits the event and then restores the
                    // list as it was before the save.
                    emitEvent(WipersViewModel.Event.NetworkErrorWhileSaving)
                    setState(shown)
                }
            }
        }
    }

    override fun retryLoad() {
        launch { load() }
    }
}

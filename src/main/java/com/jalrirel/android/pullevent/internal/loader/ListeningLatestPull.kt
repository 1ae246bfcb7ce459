package com.jalrirel.android.pullevent.internal.loader

import com.jalrirel.android.ApplicationLifecycleBound
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.pullevent.models.PullCompleted
import com.jalrirel.android.pullevent.models.PullEvent
import com.jalrirel.android.pullevent.repository.LatestPull

internal class ListeningLatestPull(
    private val bus: MessageBus,
    private val store: LatestPullStore
): LatestPull, ApplicationLifecycleBound {

    private val processTracker = ProcessTracker()

    override fun getPull(vin: String): PullEvent? = store.getPull(vin)

    override fun onApplicationStarted() {
        // Keep only the newest pull per vehicle and foreground/background mode.
        val disposable = bus.allMessages.ofType(PullCompleted::class.java).subscribe { pullCompleted ->
            fun PullEvent.equivalentIdentifier(other: PullEvent): Boolean =
                    vehicleVin == other.vehicleVin && isBackground == other.isBackground

            val pull = pullCompleted.pullEvent
            // Only the newest stored pull with the same VIN and background flag is compared;
            // maxByOrNull gives null when there is none, so the first pull for a pair is always saved.
            val stored = store.storedEvents.filter { it.equivalentIdentifier(pull) }.maxByOrNull { it.pullTime }
            // An incoming pull with an equal or older pullTime is dropped, so replayed events
            // leave the store unchanged.
            if (stored == null || stored.pullTime < pull.pullTime) {
                // The whole list is rewritten, replacing every entry of this pair with the new
                // pull.
                val newStore = store.storedEvents.filter { !it.equivalentIdentifier(pull) } + pull

                store.persistenceService.setList("PullEventLoaderInfosPersistenceKey", newStore, PullEvent::class.java)
            }
        }
        processTracker.addDisposable(disposable)
    }

    override fun onApplicationStopped() {
        // Clearing the tracked disposables stops the subscription when the application stops; the
        // next start subscribes again.
        processTracker.disposables.clear()
    }
}

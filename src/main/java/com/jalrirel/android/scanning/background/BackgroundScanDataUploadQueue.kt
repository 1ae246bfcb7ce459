package com.jalrirel.android.scanning.background

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import java.io.Closeable

/**
 * The background scans waiting to be uploaded, oldest first. The stored queue is read on first use;
 * what was added or removed is written back when the queue is closed.
 */
class BackgroundScanDataUploadQueue(private val persistenceService: PersistenceService) : Closeable {
    /**
     * Read only on first use, so a queue that is opened and closed without use never touches
     * storage. A missing stored list counts as empty.
     */
    private val results by lazy {
        persistenceService.getList(KEY, BackgroundScanResult::class.java).orEmpty().toMutableList()
    }
    /**
     * Set only by a real change, so close rewrites storage only when something was added or
     * removed.
     */
    private var changed = false

    fun peek(): BackgroundScanResult? = results.firstOrNull()

    fun add(result: BackgroundScanResult) {
        results.add(result)
        changed = true
    }

    /**
     * On an empty queue this does nothing and marks nothing changed.
     */
    fun remove() {
        if (results.isNotEmpty()) {
            results.removeAt(0)
            changed = true
        }
    }

    override fun close() {
        if (changed) persistenceService.setList(KEY, results, BackgroundScanResult::class.java)
    }

    companion object {
        const val KEY = "background_scans/upload_queue"
    }
}

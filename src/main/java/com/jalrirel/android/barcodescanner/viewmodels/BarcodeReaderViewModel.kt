/*
 * Drives the barcode reader. The state starts at Setup and then becomes SearchingForBarcode or
 * BarcodeReaderUnavailable once the camera reports. Frames are scanned one at a time in a
 * coroutine until a scan finds a barcode.
 */
package com.jalrirel.android.barcodescanner.viewmodels

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode
import com.jalrirel.android.barcodescanner.services.BarcodeScanner
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel

/**
 * Looks for a barcode in the camera's frames, one frame at a time, until one is read.
 */
class BarcodeReaderViewModel(private val scanner: BarcodeScanner) : ViewModel(),
    StatefulViewModel<BarcodeReaderViewModel.State> by StatefulViewModelImplementation() {

    private var scanning = false

    init {
        setState(State.Setup)
    }

    fun cameraStarted(started: Boolean) {
        setState(if (started) State.SearchingForBarcode else State.BarcodeReaderUnavailable)
    }

    fun frameCaptured(frame: ByteArray, width: Int, height: Int) {
        // Frames that arrive while a scan is running are dropped, not queued, so at most one scan
        // is in flight.
        if (currentState != State.SearchingForBarcode || scanning) return
        scanning = true
        launch {
            val barcodes = scanner.scan(frame, width, height)
            scanning = false
            // The state is checked again because it can change while the scan suspends. Once
            // BarcodeRead is set, later frames are ignored.
            if (barcodes.isNotEmpty() && currentState == State.SearchingForBarcode) setState(State.BarcodeRead(barcodes))
        }
    }

    sealed class State {
        object Setup : State()
        object SearchingForBarcode : State()
        object BarcodeReaderUnavailable : State()
        data class BarcodeRead(val barcodes: List<FirebaseVisionBarcode>) : State()
    }
}

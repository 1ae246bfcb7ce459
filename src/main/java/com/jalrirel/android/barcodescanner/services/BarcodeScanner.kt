package com.jalrirel.android.barcodescanner.services

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode

/**
 * Finds the barcodes in a camera frame (NV21).
 */
interface BarcodeScanner {
    /**
     * The frame must be NV21 at the given width and height.
     */
    suspend fun scan(frame: ByteArray, width: Int, height: Int): List<FirebaseVisionBarcode>
}

/*
 * Runs ML Kit barcode detection on a raw camera frame by describing the frame's size and NV21
 * layout. The call suspends until the detector's task finishes.
 */
package com.jalrirel.android.barcodescanner.services

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata
import kotlinx.coroutines.tasks.await

/**
 * Finds barcodes with Firebase ML Kit's barcode detector.
 */
class FirebaseBarcodeScanner(private val detector: FirebaseVisionBarcodeDetector) : BarcodeScanner {
    override suspend fun scan(frame: ByteArray, width: Int, height: Int): List<FirebaseVisionBarcode> {
        // The width and height must be those of the frame the bytes came from, or the detector
        // reads the buffer wrongly.
        val metadata = FirebaseVisionImageMetadata.Builder()
            .setWidth(width)
            .setHeight(height)
            .setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21)
            .build()
        // await returns the task's result, or throws the task's exception to the caller.
        return detector.detectInImage(FirebaseVisionImage.fromByteArray(frame, metadata)).await()
    }
}

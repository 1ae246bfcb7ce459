package com.google.firebase.ml.vision

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector

/*
 * Stand-in for Firebase ML Kit's vision library (firebase-ml-vision), which can't be had here: only
 * the members the app's barcode reader calls. Its barcode detector finds no pattern in pictures: it
 * reads the code that a frame given to the app's camera carries as text after "QR:" (the way a test
 * or run shows the camera a sensor's QR code), and finds nothing in any other frame.
 */
class FirebaseVision private constructor() {
    val visionBarcodeDetector = FirebaseVisionBarcodeDetector()

    companion object {
        private val instance = FirebaseVision()

        @JvmStatic
        fun getInstance() = instance
    }
}

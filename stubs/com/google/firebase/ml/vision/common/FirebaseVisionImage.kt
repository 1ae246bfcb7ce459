package com.google.firebase.ml.vision.common

/** Stand-in (see FirebaseVision): a camera frame to look for barcodes in. */
class FirebaseVisionImage private constructor(internal val bytes: ByteArray) {
    companion object {
        @JvmStatic
        fun fromByteArray(bytes: ByteArray, metadata: FirebaseVisionImageMetadata) = FirebaseVisionImage(bytes)
    }
}

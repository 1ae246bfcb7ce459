package com.google.firebase.ml.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.common.FirebaseVisionImage

/** Stand-in (see FirebaseVision): finds the code a frame carries as text after "QR:". */
class FirebaseVisionBarcodeDetector {
    fun detectInImage(image: FirebaseVisionImage): Task<List<FirebaseVisionBarcode>> {
        // Reads text, not pixels, unlike the library, which decodes barcodes from the image.
        val text = String(image.bytes, Charsets.US_ASCII)
        val found = if (text.startsWith(MARK)) listOf(FirebaseVisionBarcode(text.removePrefix(MARK).trimEnd('\u0000'))) else emptyList()
        return Tasks.forResult(found)
    }

    private companion object {
        const val MARK = "QR:"
    }
}

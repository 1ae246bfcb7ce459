package com.google.firebase.ml.vision.barcode

/** Stand-in (see FirebaseVision): a barcode found in a frame. */
class FirebaseVisionBarcode(val rawValue: String?)

/*
 * Only stored: the stub FirebaseVisionImage ignores this metadata, which Firebase uses to decode
 * the frame's bytes.
 */
package com.google.firebase.ml.vision.common

/** Stand-in (see FirebaseVision): the size and format of a camera frame. */
class FirebaseVisionImageMetadata private constructor(val width: Int, val height: Int, val format: Int) {
    class Builder {
        private var width = 0
        private var height = 0
        private var format = IMAGE_FORMAT_NV21

        fun setWidth(width: Int) = apply { this.width = width }
        fun setHeight(height: Int) = apply { this.height = height }
        fun setFormat(format: Int) = apply { this.format = format }
        fun build() = FirebaseVisionImageMetadata(width, height, format)
    }

    companion object {
        const val IMAGE_FORMAT_NV21 = 17
    }
}

package com.jalrirel.android.barcodescanner.controllers

import android.graphics.SurfaceTexture
import android.hardware.Camera

/**
 * The back camera, giving its preview frames while it runs.
 */
@Suppress("DEPRECATION")
class CameraManager {
    private var camera: Camera? = null
    private var flashOn = false

    /**
     * Opens the camera and passes each preview frame (NV21, with its width and height) to
     * [onFrame]; false if there is no camera to open.
     */
    fun start(onFrame: (ByteArray, Int, Int) -> Unit): Boolean {
        val opened = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null
        } ?: return false
        camera = opened
        // The size is read once and passed along with every frame.
        val size = opened.parameters.previewSize
        // Preview needs a target before startPreview. This texture is never shown, and frames come
        // only through the callback.
        opened.setPreviewTexture(SurfaceTexture(0))
        opened.setPreviewCallback { data, _ -> onFrame(data, size.width, size.height) }
        opened.startPreview()
        return true
    }

    fun toggleFlash() {
        // Does nothing while the camera is not running.
        val running = camera ?: return
        flashOn = !flashOn
        // parameters hands back a copy, so a change applies only once it is assigned back.
        running.parameters = running.parameters.apply {
            flashMode = if (flashOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        }
    }

    fun stop() {
        camera?.apply {
            // The callback is cleared first, so no frame is delivered while the camera is stopped
            // and released.
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }
}

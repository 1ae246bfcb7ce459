package com.jalrirel.android.barcodescanner.controllers

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.jalrirel.android.barcodescanner.services.BarcodeScanner
import com.jalrirel.android.barcodescanner.viewmodels.BarcodeReaderViewModel
import com.jalrirel.android.framework.controller.BaseFragment
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Reads barcodes with the camera while started; a subclass that is a [BarcodeReaderCallback] is
 * told of each change. Without the camera permission or a camera, the reader is unavailable.
 */
abstract class BarcodeReaderFragment : BaseFragment() {
    val cameraManager = CameraManager()

    private val viewModel by lazy { BarcodeReaderViewModel(dependencyProvider.direct.instance<BarcodeScanner>()) }

    interface BarcodeReaderCallback {
        fun onBarcodeStateChanged(state: BarcodeReaderViewModel.State)
    }

    override fun onStart() {
        super.onStart()
        // Subscribed before the camera starts, so the callback sees the state that cameraStarted
        // sets.
        viewModel.getStateStream().subscribe { (this as? BarcodeReaderCallback)?.onBarcodeStateChanged(it) }.disposeOnStop()
        val permitted = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        // Without the permission, && skips start entirely. A camera that fails to open also
        // reports unavailable.
        viewModel.cameraStarted(permitted && cameraManager.start(viewModel::frameCaptured))
    }

    override fun onStop() {
        // The camera is released on every stop and reopened in the next onStart.
        cameraManager.stop()
        super.onStop()
    }

    override fun onDestroy() {
        // The view model lives across stop and start and is closed only when the fragment is
        // destroyed.
        viewModel.close()
        super.onDestroy()
    }
}

/*
 * Barcode-reading fragment that changes its UI as the scanner state changes and hands the scanned
 * QR text to its host. When the reader is unavailable it shows a message, and while it is
 * searching it shows the flashlight button. On a read it passes the first barcode's raw value to
 * whichever host implements SensorQrCodeFragmentParent.
 */
package com.jalrirel.android.sensor.ui.addsensor.internal

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.craftsmanautoassistant.android.R
import com.jalrirel.android.barcodescanner.controllers.BarcodeReaderFragment
import com.jalrirel.android.barcodescanner.viewmodels.BarcodeReaderViewModel

class SensorQrCodeFragment : BarcodeReaderFragment(),
				                      BarcodeReaderFragment.BarcodeReaderCallback
{
    override val layoutId: Int = R.layout.fragment_sensor_qr_code

    interface SensorQrCodeFragmentParent
    {
        fun onQrScanned(code: String)
    }

    override fun onBarcodeStateChanged(
            state: BarcodeReaderViewModel.State)
    {
            if (state == BarcodeReaderViewModel.State.Setup) {
            }
            else if(state is BarcodeReaderViewModel.State.BarcodeReaderUnavailable) {
                // The message view is set visible and filled only for the unavailable state; no
                // other branch touches it.
                requireView().findViewById<TextView>(R.id.qr_message_text).visibility =
                    View.VISIBLE
                requireView()
                    .findViewById<TextView>(R.id.qr_message_text).text =
                    resources.getString(R.string.qr_reader_unavailable)
            }
            else if (state == BarcodeReaderViewModel.State.SearchingForBarcode) {
                requireView().findViewById<View>(R.id.flashlight_button).visibility =
                    View.VISIBLE
            }
            else if (state is BarcodeReaderViewModel.State.BarcodeRead) {
                // The host is looked up on each read: the activity is checked first, then the
                // parent fragment, and error() throws IllegalStateException if neither implements
                // the interface.
                val parent =
                    (activity as? SensorQrCodeFragmentParent)
                    ?: parentFragment as? SensorQrCodeFragmentParent ?:
                    error("Parent must implement SensorQrCodeFragmentParent!")
                // An empty string is passed when the barcode list is empty or the first barcode
                // has no raw value, so the host must handle "".
                parent.onQrScanned(state.barcodes.firstOrNull()?.rawValue ?: "")
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Clicks on the flashlight button are forwarded to cameraManager.toggleFlash from the base
        // fragment; the SearchingForBarcode branch is what makes this button visible.
        requireView().findViewById<View>(R.id.flashlight_button)
                .setOnClickListener {
                    cameraManager.toggleFlash()
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

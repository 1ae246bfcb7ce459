/*
 * Takes a code from the text field or from a child QR reader and passes it to the activity's view
 * model. It moves on to installation only when the view model accepts the code. The prefill and
 * the QR child are set up only on first creation; after recreation the field and the child are
 * restored by Android.
 */
package com.jalrirel.android.sensor.ui.addsensor.internal

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.sensor.ui.addsensor.AddSensorActivity
import com.jalrirel.two.R

/**
 * The sensor's code, typed or read from its QR code; a code taken moves on to installing it.
 */
class EnterSensorCodeFragment : BaseFragment(), SensorQrCodeFragment.SensorQrCodeFragmentParent {
    override val layoutId = R.layout.fragment_enter_sensor_code

    /**
     * A getter read on each use, so it needs the fragment attached to an AddSensorActivity.
     */
    private val viewModel get() = (requireActivity() as AddSensorActivity).viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val code = view.findViewById<EditText>(R.id.sensor_code_edit_text)
        if (savedInstanceState == null) {
            (viewModel.currentState as? AddSensorViewModel.State.EnteringInformation.EnteringCode)?.suggestedCode?.let { code.setText(it) }
            childFragmentManager.beginTransaction().replace(R.id.qr_code_fragment_container, SensorQrCodeFragment()).commit()
        }
        view.findViewById<View>(R.id.Sensors_EnterCode_NextButton).setOnClickListener { submit(code.text.toString()) }
    }

    /**
     * Called by the QR child: the code is shown in the field, then submitted the same way as the
     * button does it.
     */
    override fun onQrScanned(code: String) {
        requireView().findViewById<EditText>(R.id.sensor_code_edit_text).setText(code)
        submit(code)
    }

    private fun submit(code: String) {
        // codeEntered returns false and emits InvalidCode for a blank code, so there is no
        // navigation then.
        if (viewModel.codeEntered(code)) {
            NavHostFragment.findNavController(this).navigate(R.id.action_enterSensorCodeFragment_to_installInVehicleFragment)
        }
    }
}

/*
 * Shows a numeric text field in an AlertDialog, prefilled from the request passed in the
 * arguments. OK, Cancel and dismissal all go through deliver, which hands onResult the parsed
 * number or null at most once.
 */
package com.jalrirel.android.mileage.mileageupdate

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.mileage.engagement.MileageEngagementService
import com.jalrirel.android.mileage.models.Gauge
import java.io.Serializable

/** Asks for the current mileage, filled in with the predicted or last known one. */
class MileageUpdateDialogFragment : DialogFragment() {

    /**
     * Serializable, so newInstance can put it in the arguments Bundle.
     */
    data class MileageUpdateRequest(
        val vin: String,
        val promptType: MileageEngagementService.MileageUpdatePromptType,
        val predicted: Int?,
        val value: Int?,
        val gauges: List<Gauge>?
    ) : Serializable

    /** Called once with the entered mileage, or null when the dialog is left without one. */
    var onResult: ((Int?) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val request = requireArguments().getSerializable(REQUEST_KEY) as MileageUpdateRequest
        val input = EditText(requireContext()).apply {
            id = R.id.edit_text
            inputType = InputType.TYPE_CLASS_NUMBER
            // Predicted wins over value. For example, predicted 52000 and value 51000 shows 52000,
            // and both null leave the field empty.
            setText((request.predicted ?: request.value)?.toString() ?: "")
        }
        // On OK, empty text or a number too large for Int parses to null, the same result as
        // Cancel.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.mileage_update_title)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> deliver(input.text.toString().toIntOrNull()) }
            .setNegativeButton(R.string.cancel) { _, _ -> deliver(null) }
            .create()
    }

    /**
     * A back press or a touch outside the dialog also reports null.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        deliver(null)
    }

    /**
     * Clearing onResult after the first call stops a later cancel from reporting a second time.
     */
    private fun deliver(mileage: Int?) {
        onResult?.invoke(mileage)
        onResult = null
    }

    companion object {
        private const val REQUEST_KEY = "MileageUpdateRequestKey"

        /**
         * Puts the request in arguments, which onCreateDialog reads back with requireArguments.
         */
        fun newInstance(request: MileageUpdateRequest) = MileageUpdateDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(REQUEST_KEY, request) }
        }
    }
}

/*
 * Builds an AlertDialog from the vehicle options layout and attaches a
 * VehicleEditOptionClickListener to each of its three buttons. Each listener receives the button's
 * index, this object and the dialog. show() displays the dialog and also returns it to the caller.
 */
package com.jalrirel.android.main2.vehiclelistdrawer.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.two.R as TwoR
import unnamed.VehicleEditOptionClickListener

/**
 * The choices for one vehicle of the side menu; the one picked goes to [listener].
 */
class EditVehicleOptionsDialog(private val context: Context, @JvmField val listener: Listener) {
    enum class VehicleEditOption { UPDATE, DELETE, CLIPBOARD_COPY_VIN }

    interface Listener {
        fun respondedToEditVehicleOption(option: VehicleEditOption)
    }

    fun show(): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_vehicle_options, null)
        val dialog = AlertDialog.Builder(context).setView(view).create()
        // The index passed as variant comes from this list's order (edit 0, delete 1, copy VIN 2),
        // which is the same order as the VehicleEditOption constants.
        listOf(TwoR.id.edit_vehicle_button, TwoR.id.delete_vehicle_button, TwoR.id.copy_vin_button).forEachIndexed { variant, id ->
            view.findViewById<View>(id).setOnClickListener(VehicleEditOptionClickListener(variant, this, dialog))
        }
        dialog.show()
        return dialog
    }
}

package unnamed;

import android.view.View;

import com.jalrirel.android.main2.vehiclelistdrawer.dialogs.EditVehicleOptionsDialog;

public final class VehicleEditOptionClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers this instance runs.
    public final int variant;
    /**
     * Any DialogInterface works here; it is only used for dismiss.
     */
    public final Object alertDialog;
    public final Object optionsDialog;

    @Override
    public final void onClick(View view) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                if (this.variant != 2) {
                    // Variants outside 0 to 2 throw before any listener call or dismiss.
                    throw null;
                }
                ((EditVehicleOptionsDialog) this.optionsDialog).listener.respondedToEditVehicleOption(EditVehicleOptionsDialog.VehicleEditOption.CLIPBOARD_COPY_VIN);
                ((android.content.DialogInterface) this.alertDialog).dismiss();
                return;
            }
            ((EditVehicleOptionsDialog) this.optionsDialog).listener.respondedToEditVehicleOption(EditVehicleOptionsDialog.VehicleEditOption.DELETE);
            ((android.content.DialogInterface) this.alertDialog).dismiss();
            return;
        }
        ((EditVehicleOptionsDialog) this.optionsDialog).listener.respondedToEditVehicleOption(EditVehicleOptionsDialog.VehicleEditOption.UPDATE);
        ((android.content.DialogInterface) this.alertDialog).dismiss();
    }

    /**
     * The options dialog comes before the alert dialog in the parameters, the reverse of the field
     * order.
     */
    public VehicleEditOptionClickListener(int variant, Object optionsDialog, Object alertDialog) {
        this.variant = variant;
        this.optionsDialog = optionsDialog;
        this.alertDialog = alertDialog;
    }
}

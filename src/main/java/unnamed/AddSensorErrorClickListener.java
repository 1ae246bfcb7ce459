/*
 * Handles a button press on a dialog shown for a failed sensor add, using the ErrorAdding event
 * captured at construction. Variant 1 asks the activity's view model to create the sensor again
 * from the event's code, name and sensor. Variant 0 puts the view model back into the
 * sensor-selection state for the same code. The dialog and the index of the pressed button are
 * ignored; only the variant decides the action.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalrirel.android.sensor.ui.addsensor.AddSensorActivity;
import com.jalrirel.android.sensor.ui.addsensor.internal.AddSensorViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class AddSensorErrorClickListener implements DialogInterface.OnClickListener {
    // Selects which of the merged click handlers this instance runs.
    public final int variant;
    /**
     * Expected to be an AddSensorActivity; its view model is read fresh on each click rather than
     * cached here.
     */
    public final Object activity;
    /**
     * The ErrorAdding event whose sensorCode, name and sensor are read again on each click.
     */
    public final Object errorEvent;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                throw null;
            }
            AddSensorViewModel viewModel = ((AddSensorActivity) this.activity).getViewModel();
            AddSensorViewModel.Events.ErrorAdding errorAdding = (AddSensorViewModel.Events.ErrorAdding) this.errorEvent;
            if (errorAdding != null) {
                // The retry reuses all three values from the failed attempt unchanged, so the same
                // input is submitted again.
                viewModel.createSensor(errorAdding.sensorCode, errorAdding.name, errorAdding.sensor);
                return;
            }
            Intrinsics.checkNotNullParameter(null, "errorEvent");
            throw null;
        }
        AddSensorViewModel viewModel2 = ((AddSensorActivity) this.activity).getViewModel();
        AddSensorViewModel.Events.ErrorAdding errorAdding2 = (AddSensorViewModel.Events.ErrorAdding) this.errorEvent;
        if (viewModel2 == null) {
            throw null;
        } else if (errorAdding2 != null) {
            // Only sensorCode is carried into the new SelectingSensor state; the event's name and
            // sensor are dropped.
            viewModel2.setState(new AddSensorViewModel.State.EnteringInformation.SelectingSensor(errorAdding2.sensorCode));
        } else {
            Intrinsics.checkNotNullParameter(null, "errorEvent");
            throw null;
        }
    }

    public AddSensorErrorClickListener(int variant, Object activity, Object errorEvent) {
        this.variant = variant;
        this.activity = activity;
        this.errorEvent = errorEvent;
    }
}

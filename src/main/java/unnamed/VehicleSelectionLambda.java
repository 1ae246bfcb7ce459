/*
 * Callbacks from the vehicle list drawer that take the clicked Vehicle. Variant 0 selects it, logs
 * the choice and closes the drawer. Variant 1 asks the view model to edit it. Both return Unit,
 * and a null vehicle is rejected under the name "it".
 */
package unnamed;

import com.jalrirel.android.main2.vehiclelistdrawer.VehicleListDrawerFragment;
import com.jalrirel.android.shared.models.Vehicle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VehicleSelectionLambda extends Lambda implements Function1 {
    public final int variant;
    /**
     * The VehicleListDrawerFragment whose view model, logger and drawer are used, cast on each
     * call.
     */
    public final Object fragment;

    public VehicleSelectionLambda(int variant, Object fragment) {
        // Arity 1, matching Function1's single Vehicle argument.
        super(1);
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg) {
        int i = this.variant;
        if (i == 0) {
            Vehicle vehicle = (Vehicle) arg;
            // The view model gets the selection first, then the model name and getVin value are
            // logged, and only then does the drawer close.
            if (vehicle != null) {
                ((VehicleListDrawerFragment) this.fragment).getViewModel().onVehicleSelected(vehicle);
                ((VehicleListDrawerFragment) this.fragment).getLogger().i("Vehicle selected from side menu", vehicle.getModelName(), vehicle.getVin());
                ((VehicleListDrawerFragment) this.fragment).closeDrawer();
                // Unit is returned because Function1 must return an object even when there is no
                // result.
                return Unit.INSTANCE;
            }
            // A null vehicle fails through Intrinsics.checkNotNullParameter under the name "it".
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        } else if (i == 1) {
            Vehicle vehicle = (Vehicle) arg;
            if (vehicle != null) {
                ((VehicleListDrawerFragment) this.fragment).getViewModel().editVehicle(vehicle);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        } else {
            // Any variant other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}

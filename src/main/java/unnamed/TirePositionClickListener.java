package unnamed;

import android.view.View;

import com.jalrirel.android.wearitems.models.TireTread;
import com.jalrirel.android.wearitems.ui.tires.controllers.TiresActivity;

public final class TirePositionClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers this instance runs.
    public final int variant;
    /**
     * A TiresActivity whose view model is looked up on each tap.
     */
    public final Object activity;

    @Override
    public final void onClick(View view) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                if (this.variant != 2) {
                    if (this.variant != 3) {
                        // Values above 3 have no tire position and throw a NullPointerException.
                        throw null;
                    }
                    ((TiresActivity) this.activity).getViewModel().onTireSelected(TireTread.Position.REAR_PASSENGER);
                    return;
                }
                ((TiresActivity) this.activity).getViewModel().onTireSelected(TireTread.Position.REAR_DRIVER);
                return;
            }
            ((TiresActivity) this.activity).getViewModel().onTireSelected(TireTread.Position.FRONT_PASSENGER);
            return;
        }
        ((TiresActivity) this.activity).getViewModel().onTireSelected(TireTread.Position.FRONT_DRIVER);
    }

    public TirePositionClickListener(int variant, Object activity) {
        this.variant = variant;
        this.activity = activity;
    }
}

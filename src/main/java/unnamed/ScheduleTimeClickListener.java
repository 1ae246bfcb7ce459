/*
 * Forwards a click to RepairPalScheduleFragment.showTimeSelectDialog with the Scheduling state
 * captured at construction, and the clicked view is ignored.
 */
package unnamed;

import android.view.View;

public final class ScheduleTimeClickListener implements View.OnClickListener {

    // both variants open the time selection dialog
    public final int kind;
    public final Object target;
    /**
     * The same state object is passed on each click, so showing a newer state needs a new
     * listener.
     */
    public final Object state;

    @java.lang.Override
    public final void onClick(android.view.View view) {
        switch (this.kind) {
            case 0:
                ((com.jalrirel.android.findmechanic.ui.schedule.repairpal.controllers.RepairPalScheduleFragment) target).showTimeSelectDialog((com.jalrirel.android.findmechanic.ui.schedule.repairpal.viewmodels.RepairPalScheduleViewModel.State.Scheduling) state);
                return;
            case 1:
                ((com.jalrirel.android.findmechanic.ui.schedule.repairpal.controllers.RepairPalScheduleFragment) target).showTimeSelectDialog((com.jalrirel.android.findmechanic.ui.schedule.repairpal.viewmodels.RepairPalScheduleViewModel.State.Scheduling) state);
                return;
            default:
                // Kinds other than 0 and 1 throw NullPointerException.
                throw null;
        }
    }

public ScheduleTimeClickListener(int kind, java.lang.Object target, java.lang.Object state) {
        this.kind = kind; this.target = target; this.state = state; } }

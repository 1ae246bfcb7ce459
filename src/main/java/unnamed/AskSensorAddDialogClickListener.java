/*
 * Dialog click listener that sends the answer to the ask-sensor-add prompt to MainActivity's pull
 * view model; both variants pass false to respondedToAskSensorAdd.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalrirel.android.main2.MainActivity;

public final class AskSensorAddDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    /**
     * Held as Object and cast to MainActivity on every click, so a wrong type fails only when a
     * button is pressed.
     */
    public final Object activity;

    public AskSensorAddDialogClickListener(int variant, Object activity) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.variant;
        if (i == 0) {
            ((MainActivity) this.activity).getMainPullViewModel().respondedToAskSensorAdd(false);
        } else if (i == 1) {
            ((MainActivity) this.activity).getMainPullViewModel().respondedToAskSensorAdd(false);
        } else {
            // Any other variant throws a NullPointerException.
            throw null;
        }
    }
}

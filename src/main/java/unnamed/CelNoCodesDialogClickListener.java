/*
 * Dialog click listener for the prompt about Cel being on but no codes, reporting the chosen
 * NoCodesResult to MainActivity's pull view model. Variant 0 opens app support for
 * CelOnButNoCodesSupportTopic and records CONTACT_SUPPORT, variant 1 records CLEAR_CODES and
 * variant 2 records NOTHING.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalrirel.android.main2.MainActivity;
import com.jalrirel.android.sensor.CelOnButNoCodesSupportTopic;

public final class CelNoCodesDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    /**
     * Cast to MainActivity on each click; it serves as both the view-model source and the launch
     * context.
     */
    public final Object activity;

    public CelNoCodesDialogClickListener(int variant, Object activity) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.variant;
        // Support is launched before the response is recorded, with the activity itself passed to
        // launch.
        if (i == 0) {
            ((MainActivity) this.activity).getAppSupportLauncher().launch((MainActivity) this.activity, CelOnButNoCodesSupportTopic.INSTANCE);
            ((MainActivity) this.activity).getMainPullViewModel().respondedToCelButNoCodes(MainActivity.NoCodesResult.CONTACT_SUPPORT);
        } else if (i == 1) {
            ((MainActivity) this.activity).getMainPullViewModel().respondedToCelButNoCodes(MainActivity.NoCodesResult.CLEAR_CODES);
        } else if (i == 2) {
            ((MainActivity) this.activity).getMainPullViewModel().respondedToCelButNoCodes(MainActivity.NoCodesResult.NOTHING);
        } else {
            // Any variant outside 0 to 2 throws a NullPointerException.
            throw null;
        }
    }
}

package unnamed;

import android.content.DialogInterface;

import com.jalrirel.android.issueforecast.IssueForecastActivity;

/**
 * Dialog listener that ignores both the dialog and the button index; only kind decides the action.
 * The target must be an IssueForecastActivity.
 */
public final class IssueForecastDialogClickListener implements DialogInterface.OnClickListener {

    // 0 leaves the screen, 1 opens app support for the missing data
    public final int kind;

    public final Object target;

    @java.lang.Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // Kinds other than 0 and 1 throw a NullPointerException when a button is pressed.
        switch (this.kind) {
            case 0:
                ((IssueForecastActivity) target).onBackPressed();
                return;
            // The launcher is read through its delegate on every click.
            case 1:
                ((IssueForecastActivity) target).getAppSupportLauncher().launch((IssueForecastActivity) target, ((IssueForecastActivity) target).getNoDataSupportTopic());
                return;
            default:
                throw null;
        }
    }

public IssueForecastDialogClickListener(int kind, java.lang.Object target) {
        this.kind = kind; this.target = target; } }

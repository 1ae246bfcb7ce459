/*
 * Dialog click listener for the logout confirmation. Variant 0 passes true and variant 1 passes
 * false to the LogoutSettingView's view model through respondedToConfirmDialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalrirel.android.settings.ui.logout.LogoutSettingView;

public final class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    /**
     * Held as Object and cast to LogoutSettingView on each click.
     */
    public final Object view;

    public LogoutDialogClickListener(int variant, Object view) {
        this.variant = variant;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.variant;
        if (i == 0) {
            ((LogoutSettingView) this.view).getViewModel().respondedToConfirmDialog(true);
        } else if (i == 1) {
            ((LogoutSettingView) this.view).getViewModel().respondedToConfirmDialog(false);
        } else {
            // Any other variant throws a NullPointerException.
            throw null;
        }
    }
}

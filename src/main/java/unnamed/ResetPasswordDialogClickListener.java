package unnamed;

import android.content.DialogInterface;

import com.jalrirel.android.appsupport.ResetPasswordTokenExpiredSupportTopic;
import com.jalrirel.android.usersetup.ui.password.ResetPasswordActivity;

public final class ResetPasswordDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which of the merged click handlers this instance runs.
    public final int variant;
    /**
     * A ResetPasswordActivity; both actions go through methods it exposes.
     */
    public final Object activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                throw null;
            }
            ((ResetPasswordActivity) this.activity).goToRequestResetPassword();
            return;
        }
        ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) this.activity;
        // The activity is both the object asked for its launcher and the first argument to launch.
        resetPasswordActivity.getSupportLauncher().launch(resetPasswordActivity, ResetPasswordTokenExpiredSupportTopic.INSTANCE);
    }

    public ResetPasswordDialogClickListener(int variant, Object activity) {
        this.variant = variant;
        this.activity = activity;
    }
}

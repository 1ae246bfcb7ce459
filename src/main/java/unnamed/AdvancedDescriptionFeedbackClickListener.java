package unnamed;

import android.view.View;

import com.jalrirel.android.diagnostic.ui.issuedetails.advanceddescriptiondialog.AdvancedDescriptionDialogFragment;

public final class AdvancedDescriptionFeedbackClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers this instance runs.
    public final int variant;
    /**
     * An AdvancedDescriptionDialogFragment whose view model is fetched at click time.
     */
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                throw null;
            }
            ((AdvancedDescriptionDialogFragment) this.fragment).getViewModel().userGaveFeedback(false);
            return;
        }
        ((AdvancedDescriptionDialogFragment) this.fragment).getViewModel().userGaveFeedback(true);
    }

    public AdvancedDescriptionFeedbackClickListener(int variant, Object fragment) {
        this.variant = variant;
        this.fragment = fragment;
    }
}

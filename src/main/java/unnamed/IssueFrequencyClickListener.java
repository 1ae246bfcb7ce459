/*
 * Click listener that opens the premium popup of an IssueFrequencyDialogFragment; variants 0 and 1
 * do the same, and any other variant throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.jalrirel.android.diagnostic.ui.issuedetails.issuefrequencydialog.IssueFrequencyDialogFragment;

public final class IssueFrequencyClickListener implements View.OnClickListener {
    public final int variant;
    /**
     * Cast to IssueFrequencyDialogFragment on each click, so a wrong type fails only when clicked.
     */
    public final Object fragment;

    public IssueFrequencyClickListener(int variant, Object fragment) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.variant;
        if (i == 0) {
            ((IssueFrequencyDialogFragment) this.fragment).goToPremiumPopup();
        } else if (i == 1) {
            ((IssueFrequencyDialogFragment) this.fragment).goToPremiumPopup();
        } else {
            throw null;
        }
    }
}

package unnamed;

import android.view.View;

import com.jalrirel.android.diagnostic.ui.issuedetails.issueinformation.IssueInformationView;

public final class IssueInformationClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers this instance runs.
    public final int variant;
    /**
     * An IssueInformationView whose view model is looked up on each click.
     */
    public final Object informationView;

    @Override
    public final void onClick(View view) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                if (this.variant != 2) {
                    // Any variant above 2 throws here, so each new kind of tap needs its own
                    // branch.
                    throw null;
                }
                ((IssueInformationView) this.informationView).getViewModel().advancedDataClicked();
                return;
            }
            ((IssueInformationView) this.informationView).getViewModel().explanationClicked();
            return;
        }
        ((IssueInformationView) this.informationView).getViewModel().howRareClicked();
    }

    public IssueInformationClickListener(int variant, Object informationView) {
        this.variant = variant;
        this.informationView = informationView;
    }
}

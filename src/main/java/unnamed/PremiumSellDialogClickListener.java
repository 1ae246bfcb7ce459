/*
 * Dialog click listener for PremiumSellActivity. Variant 0 asks the activity's view model to retry
 * loading the subscription, and variant 1 acts as a back press on the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.jalrirel.android.premiumsell.PremiumSellActivity;
import com.jalrirel.android.premiumsell.internal.ui.PremiumSellViewModel;

public final class PremiumSellDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final Object activity;

    public PremiumSellDialogClickListener(int variant, Object activity) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.variant;
        if (i == 0) {
            PremiumSellViewModel viewModel = ((PremiumSellActivity) this.activity).getViewModel();
            // If the activity returns no view model, the click ends in a NullPointerException and
            // the retry is not attempted.
            if (viewModel == null) {
                throw null;
            }
            viewModel.retrySubscriptionLoad();
        } else if (i == 1) {
            ((PremiumSellActivity) this.activity).onBackPressed();
        } else {
            // Any other variant throws a NullPointerException.
            throw null;
        }
    }
}

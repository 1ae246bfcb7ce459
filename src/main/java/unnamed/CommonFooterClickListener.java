/*
 * Click listener for a CommonFooterView button that hands the view's context and the stored button
 * identifier to the view's CommonFooterRouter. Variants 0 and 1 run the same steps, and any other
 * variant throws a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.jalrirel.android.commonfooter.models.CommonFooterButtonIdentifier;
import com.jalrirel.android.commonfooter.ui.CommonFooterView;
import com.jalrirel.android.commonfooter.utils.CommonFooterRouter;

import kotlin.jvm.internal.Intrinsics;

public final class CommonFooterClickListener implements View.OnClickListener {
    public final int variant;
    /**
     * The CommonFooterView whose router and context are used, cast on each click.
     */
    public final Object view;
    /**
     * Cast to CommonFooterButtonIdentifier on each click; it tells the router which footer button
     * was pressed.
     */
    public final Object buttonIdentifier;

    public CommonFooterClickListener(int variant, Object view, Object buttonIdentifier) {
        this.variant = variant;
        this.view = view;
        this.buttonIdentifier = buttonIdentifier;
    }

    @Override
    public final void onClick(View clickedView) {
        int i = this.variant;
        if (i == 0) {
            // The router and context are read from the view at click time, not captured at
            // construction, so the view's current values are used.
            CommonFooterRouter router = ((CommonFooterView) this.view).getRouter();
            Context context = ((CommonFooterView) this.view).getContext();
            // A null context is rejected before routing.
            Intrinsics.checkNotNullExpressionValue(context, "context");
            router.onButtonClicked(context, (CommonFooterButtonIdentifier) this.buttonIdentifier);
        } else if (i == 1) {
            CommonFooterRouter router = ((CommonFooterView) this.view).getRouter();
            Context context = ((CommonFooterView) this.view).getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            router.onButtonClicked(context, (CommonFooterButtonIdentifier) this.buttonIdentifier);
        } else {
            // Any other variant throws a NullPointerException.
            throw null;
        }
    }
}

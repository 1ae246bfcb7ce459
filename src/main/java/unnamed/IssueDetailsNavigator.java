package unnamed;

import com.jalrirel.android.diagnostic.ui.issueselect.controllers.IssueSelectFragment;
import com.jalrirel.android.pullevent.models.Issue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IssueDetailsNavigator extends Lambda implements Function1 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    /**
     * The IssueSelectFragment that performs the navigation; it is cast on every call.
     */
    public final Object fragment;

    @Override
    public final Object invoke(Object obj) {
        if (this.variant != 0) {
            // Variants 1 and 2 share this branch, and variant 0 takes the identical path below, so
            // all three behave alike.
            if (this.variant != 1 && this.variant != 2) {
                throw null;
            }
            Issue issue = (Issue) obj;
            if (issue != null) {
                ((IssueSelectFragment) this.fragment).navigateToIssueDetails(issue.getId());
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        Issue issue2 = (Issue) obj;
        if (issue2 != null) {
            ((IssueSelectFragment) this.fragment).navigateToIssueDetails(issue2.getId());
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(null, "it");
        throw null;
    }

    public IssueDetailsNavigator(int variant, Object fragment) {
        super(1);
        this.variant = variant;
        this.fragment = fragment;
    }
}

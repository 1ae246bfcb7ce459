package unnamed;

import android.content.DialogInterface;

import kotlinx.coroutines.CancellableContinuation;

public final class ContinuationResumeClickListener implements DialogInterface.OnClickListener {
    // Selects which of the merged click handlers this instance runs.
    public final int variant;
    /**
     * The CancellableContinuation that is waiting for the user's choice.
     */
    public final Object continuation;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                throw null;
            }
            ((CancellableContinuation) this.continuation).resumeWith(Boolean.FALSE);
        } else {
            ((CancellableContinuation) this.continuation).resumeWith(Boolean.TRUE);
        }
    }

    public ContinuationResumeClickListener(int variant, Object continuation) {
        this.variant = variant;
        this.continuation = continuation;
    }
}

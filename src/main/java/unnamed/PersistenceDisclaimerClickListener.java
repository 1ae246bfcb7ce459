package unnamed;

import android.content.DialogInterface;

import com.jalrirel.android.onboarding.disclaimer.PersistenceDisclaimerDialogHelper;

import org.threeten.bp.Instant;

public final class PersistenceDisclaimerClickListener implements DialogInterface.OnClickListener {
    // Selects which of the merged click handlers this instance runs.
    public final int variant;
    /**
     * A PersistenceDisclaimerDialogHelper, whose persistenceService and dialogTrigger are read at
     * click time.
     */
    public final Object helper;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                throw null;
            }
            PersistenceDisclaimerDialogHelper persistenceDisclaimerDialogHelper = (PersistenceDisclaimerDialogHelper) this.helper;
            Instant now = Instant.now();
            if (persistenceDisclaimerDialogHelper != null) {
                if (now != null) {
                    // Instant is passed as the value type to setSingle along with the key and the
                    // value.
                    persistenceDisclaimerDialogHelper.persistenceService.setSingle("DisclaimerTurnedOffInstantKey", now, Instant.class);
                }
                persistenceDisclaimerDialogHelper.trigger(persistenceDisclaimerDialogHelper.dialogTrigger);
                return;
            }
            throw null;
        }
        PersistenceDisclaimerDialogHelper persistenceDisclaimerDialogHelper = (PersistenceDisclaimerDialogHelper) this.helper;
        // Variant 0 leaves stored data unchanged and only runs the trigger.
        persistenceDisclaimerDialogHelper.trigger(persistenceDisclaimerDialogHelper.dialogTrigger);
    }

    public PersistenceDisclaimerClickListener(int variant, Object helper) {
        this.variant = variant;
        this.helper = helper;
    }
}

package unnamed;

import io.reactivex.functions.Action;

/**
 * Action that writes false to the subscribed flag of the queue given as target. The target must
 * be an EventQueue, or run throws ClassCastException.
 */
public final class EventQueueUnsubscribeAction implements Action {

    // both variants mark the owning event queue as no longer subscribed
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        // Both kinds do the same thing. Running the action twice is harmless, because it only ever
        // writes false. Other kinds throw NullPointerException.
        switch (this.kind) {
            case 0:
                ((com.jalrirel.android.framework.viewmodel.EventQueue) target).setSubscribed(false);
                return;
            case 1:
                ((com.jalrirel.android.framework.viewmodel.EventQueue) target).setSubscribed(false);
                return;
            default:
                throw null;
        }
    }

public EventQueueUnsubscribeAction(int kind, java.lang.Object target) {
        this.kind = kind; this.target = target; } }

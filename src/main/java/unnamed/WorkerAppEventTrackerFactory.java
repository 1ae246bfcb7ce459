package unnamed;

import com.jalrirel.android.events.WorkerAppEventTracker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WorkerAppEventTrackerFactory extends Lambda implements Function1 {
    /**
     * Two shared stateless instances that differ only in their variant.
     */
    public static final WorkerAppEventTrackerFactory workerTrackerProvider = new WorkerAppEventTrackerFactory(0);
    public static final WorkerAppEventTrackerFactory workerTrackerCreator = new WorkerAppEventTrackerFactory(1);
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    @Override
    public final Object invoke(Object obj) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                throw null;
            }
            org.kodein.di.bindings.NoArgSimpleBindingKodein objectBindingContext = (org.kodein.di.bindings.NoArgSimpleBindingKodein) obj;
            if (objectBindingContext != null) {
                // A null tag means only the untagged binding for this type is matched.
                return objectBindingContext.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(WorkerAppEventTracker.class), null);
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else if (((org.kodein.di.bindings.NoArgSimpleBindingKodein) obj) != null) {
            return ((org.kodein.di.bindings.NoArgSimpleBindingKodein) obj).getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(WorkerAppEventTracker.class), null);
        } else {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
    }

    public WorkerAppEventTrackerFactory(int variant) {
        // Arity 1 matches the single receiver argument of Function1.
        super(1);
        this.variant = variant;
    }
}

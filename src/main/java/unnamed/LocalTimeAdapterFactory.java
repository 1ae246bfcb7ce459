package unnamed;

import com.jalrirel.android.data.adapters.LocalTimeAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LocalTimeAdapterFactory extends Lambda implements Function1 {
    /**
     * Both shared instances produce equal results; only the variant differs.
     */
    public static final LocalTimeAdapterFactory localTimeAdapterProvider = new LocalTimeAdapterFactory(0);
    public static final LocalTimeAdapterFactory localTimeAdapterCreator = new LocalTimeAdapterFactory(1);
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    @Override
    public final Object invoke(Object obj) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                // Only 0 and 1 are accepted; any other variant throws a NullPointerException.
                throw null;
            }
            if (((org.kodein.di.bindings.NoArgBindingKodein) obj) != null) {
                // The adapter's default constructor, which leaves its formatter at the default.
                return new LocalTimeAdapter();
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else if (((org.kodein.di.bindings.NoArgBindingKodein) obj) != null) {
            // As in variant 1, each call returns a distinct adapter and keeps no reference to it.
            return new LocalTimeAdapter();
        } else {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
    }

    public LocalTimeAdapterFactory(int variant) {
        super(1);
        this.variant = variant;
    }
}

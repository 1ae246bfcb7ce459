package unnamed;

import com.jalrirel.android.data.adapters.LocalTimeAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Both variants return a new LocalTimeAdapter on each call and ignore the context beyond requiring
 * it to be non-null.
 */
public final class LocalTimeAdapterFactory extends Lambda implements Function1 {
    public static final LocalTimeAdapterFactory localTimeAdapterProvider = new LocalTimeAdapterFactory(0);
    public static final LocalTimeAdapterFactory localTimeAdapterCreator = new LocalTimeAdapterFactory(1);
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    @Override
    public final Object invoke(Object obj) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                throw null;
            }
            // A null context is rejected even though the adapter does not use it.
            if (((d1.a.a.j0.m) obj) != null) {
                // The arguments (null, 1, null) are the Kotlin default-argument call, which leaves
                // the adapter's first parameter at its default.
                return new LocalTimeAdapter(null, 1, null);
            }
            Intrinsics.throwParameterIsNullException("$receiver");
            throw null;
        } else if (((d1.a.a.j0.m) obj) != null) {
            return new LocalTimeAdapter(null, 1, null);
        } else {
            Intrinsics.throwParameterIsNullException("$receiver");
            throw null;
        }
    }

    public LocalTimeAdapterFactory(int i) {
        super(1);
        this.variant = i;
    }
}

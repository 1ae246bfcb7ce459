/*
 * Wraps a one-argument block so it can serve as a two-argument Kodein binding function. On each
 * call it takes the binding scope and the Arguments, bundles them into a new
 * ActivityBindingContext, passes that to the stored block and returns the block's result
 * unchanged. Variants 0 and 1 take exactly the same path, and any other variant throws. A null
 * scope or null arguments stops the call with Kotlin's null-parameter error, naming
 * "$this$multiton" or "arguments", before the block runs.
 */
package unnamed;

import com.jalrirel.android.ActivityBindingContext;
import com.jalrirel.android.framework.controller.Arguments;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityBindingFactory extends Lambda implements Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    /**
     * Cast to Function1 on every invoke, not at construction, so a block of another type fails
     * only when the binding is first resolved.
     */
    public final Object block;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                // Only 0 and 1 are handled, so any other variant throws a NullPointerException
                // here on every call.
                throw null;
            }
            org.kodein.di.bindings.SimpleBindingKodein bindingScope = (org.kodein.di.bindings.SimpleBindingKodein) obj;
            Arguments arguments = (Arguments) obj2;
            if (bindingScope == null) {
                Intrinsics.checkNotNullParameter(null, "$this$multiton");
                throw null;
            } else if (arguments != null) {
                // A fresh context is built per call, so the block never sees a context from an
                // earlier resolution.
                return ((Function1) this.block).invoke(new ActivityBindingContext(bindingScope, arguments));
            } else {
                Intrinsics.checkNotNullParameter(null, "arguments");
                throw null;
            }
        } else {
            org.kodein.di.bindings.SimpleBindingKodein bindingScope2 = (org.kodein.di.bindings.SimpleBindingKodein) obj;
            Arguments arguments2 = (Arguments) obj2;
            if (bindingScope2 == null) {
                Intrinsics.checkNotNullParameter(null, "$this$multiton");
                throw null;
            } else if (arguments2 != null) {
                return ((Function1) this.block).invoke(new ActivityBindingContext(bindingScope2, arguments2));
            } else {
                Intrinsics.checkNotNullParameter(null, "arguments");
                throw null;
            }
        }
    }

    public ActivityBindingFactory(int variant, Object block) {
        // The arity 2 passed to Lambda matches the two parameters of Function2.invoke.
        super(2);
        this.variant = variant;
        this.block = block;
    }
}

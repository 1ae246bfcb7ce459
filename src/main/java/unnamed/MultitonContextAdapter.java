/*
 * Kodein multiton body that wraps the binding receiver and the Arguments into an
 * ActivityBindingContext and returns what the stored one-argument function builds from it.
 * Variants 0 and 1 run the same steps, and any other variant throws a NullPointerException. The
 * receiver is checked before the arguments, so when both are null the error names
 * "$this$multiton".
 */
package unnamed;

import com.jalrirel.android.ActivityBindingContext;
import com.jalrirel.android.framework.controller.Arguments;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MultitonContextAdapter extends Lambda implements Function2 {
    public final int variant;
    /**
     * The Function1 block that builds the bound value. It is cast on each call, so an object of
     * another type fails only when invoked.
     */
    public final Object function;

    public MultitonContextAdapter(int variant, Object function) {
        // Arity 2 for the Lambda base, matching the receiver and arguments of Function2.
        super(2);
        this.variant = variant;
        this.function = function;
    }

    @Override
    public final Object invoke(Object receiver, Object args) {
        int i = this.variant;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            org.kodein.di.bindings.SimpleBindingKodein binding = (org.kodein.di.bindings.SimpleBindingKodein) receiver;
            Arguments arguments = (Arguments) args;
            // A null receiver or null arguments fails through Intrinsics.checkNotNullParameter naming the parameter,
            // so the block never sees null.
            if (binding == null) {
                Intrinsics.checkNotNullParameter(null, "$this$multiton");
                throw null;
            } else if (arguments != null) {
                Function1 block = (Function1) this.function;
                // A new ActivityBindingContext is made on every call, and the block's result is
                // returned as is.
                return block.invoke(new ActivityBindingContext(binding, arguments));
            } else {
                Intrinsics.checkNotNullParameter(null, "arguments");
                throw null;
            }
        }
        // Variant 0 falls through to here and checks and wraps in the same order as variant 1.
        org.kodein.di.bindings.SimpleBindingKodein binding = (org.kodein.di.bindings.SimpleBindingKodein) receiver;
        Arguments arguments = (Arguments) args;
        if (binding == null) {
            Intrinsics.checkNotNullParameter(null, "$this$multiton");
            throw null;
        } else if (arguments != null) {
            Function1 block = (Function1) this.function;
            return block.invoke(new ActivityBindingContext(binding, arguments));
        } else {
            Intrinsics.checkNotNullParameter(null, "arguments");
            throw null;
        }
    }
}

package unnamed;

import com.jalrirel.android.ActivityBindingContext;
import com.jalrirel.android.framework.controller.Arguments;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Function2 whose variant picks a branch. Both branches here wrap the receiver and arguments into
 * an ActivityBindingContext and hand it to the stored Function1.
 */
public final class MultitonContextLambda extends Lambda implements Function2 {
    public final int variant;
    public final Object function;

    public MultitonContextLambda(int variant, Object function) {
        super(2);
        this.variant = variant;
        this.function = function;
    }

    @Override
    public final Object invoke(Object receiver, Object args) {
        // Only ids 0 and 1 are accepted. Any other id ends in throw null, which raises a
        // NullPointerException.
        int i = this.variant;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            org.kodein.di.bindings.SimpleBindingKodein binding = (org.kodein.di.bindings.SimpleBindingKodein) receiver;
            Arguments arguments = (Arguments) args;
            // A null receiver or null arguments is reported through Intrinsics.checkNotNullParameter with the
            // parameter name, and the following throw null is never reached.
            if (binding == null) {
                Intrinsics.checkNotNullParameter(null, "$this$multiton");
                throw null;
            } else if (arguments != null) {
                Function1 block = (Function1) this.function;
                // The block's result is returned as is, so the block decides the value built per
                // key.
                return block.invoke(new ActivityBindingContext(binding, arguments));
            } else {
                Intrinsics.checkNotNullParameter(null, "arguments");
                throw null;
            }
        }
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

/*
 * Kodein multiton body that takes a binding receiver and its Arguments, rejects null for either,
 * wraps both into a new ActivityBindingContext and returns what the stored Function1 builds from
 * it. The seven cases 0 to 6 run the same steps, and the variant only tells instances apart. Any
 * other variant reaches the default and throws a NullPointerException. Within each case the
 * receiver is checked first, so a call with both values null reports "$this$multiton" rather than
 * "arguments".
 */
package unnamed;

import com.jalrirel.android.ActivityBindingContext;
import com.jalrirel.android.framework.controller.Arguments;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MultitonContextSwitch extends Lambda implements Function2 {
    /**
     * Selects the switch case. It is fixed at construction; only 0 to 6 lead to a result.
     */
    public final int variant;
    /**
     * Function1 block that makes the bound value from the context. It is cast on each call, so an
     * object that is not a Function1 fails only when invoke runs.
     */
    public final Object function;

    public MultitonContextSwitch(int variant, Object function) {
        // Arity 2, matching the receiver and arguments passed by Function2.
        super(2);
        this.variant = variant;
        this.function = function;
    }

    @Override
    public final Object invoke(Object receiver, Object args) {
        switch (this.variant) {
            case 0: {
                org.kodein.di.bindings.SimpleBindingKodein binding = (org.kodein.di.bindings.SimpleBindingKodein) receiver;
                Arguments arguments = (Arguments) args;
                // A null receiver is reported through Intrinsics.checkNotNullParameter as "$this$multiton", and a null
                // Arguments as "arguments". The following throw null is never reached.
                if (binding == null) {
                    Intrinsics.checkNotNullParameter(null, "$this$multiton");
                    throw null;
                } else if (arguments != null) {
                    Function1 block = (Function1) this.function;
                    // The block's return value is passed back unchanged, and a new
                    // ActivityBindingContext is built on every call.
                    return block.invoke(new ActivityBindingContext(binding, arguments));
                } else {
                    Intrinsics.checkNotNullParameter(null, "arguments");
                    throw null;
                }
            }
            // Same check order, wrapping and return as case 0.
            case 1: {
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
            // Mirrors case 0: receiver check, then arguments check, then the block call.
            case 2: {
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
            // Identical to case 0; a null receiver or null arguments throws before the block runs.
            case 3: {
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
            // Same steps as case 0, including a fresh context per call.
            case 4: {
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
            // Same steps as case 0.
            case 5: {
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
            // Last handled case, with the same steps as case 0.
            case 6: {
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
            // Any variant outside 0 to 6 throws a NullPointerException.
            default:
                throw null;
        }
    }
}

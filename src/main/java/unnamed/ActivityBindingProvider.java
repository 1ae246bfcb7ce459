/*
 * Adapts a block expecting an ActivityBindingContext into a Function2 that Kodein can call with a
 * binding scope and Arguments. invoke checks that both inputs are non-null, combines them into a
 * new context and returns whatever the block yields. Variant 0 and variant 1 run identical steps,
 * and other values throw. Null inputs raise Kotlin's null-parameter error, naming the receiver or
 * "arguments", so the block is only ever called with both present.
 */
package unnamed;

import com.jalrirel.android.ActivityBindingContext;
import com.jalrirel.android.framework.controller.Arguments;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityBindingProvider extends Lambda implements Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    /**
     * Held as Object and cast to Function1 inside invoke, so a wrong type is only detected when
     * the function is first invoked.
     */
    public final Object block;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                // Values other than 0 and 1 have no branch and throw a NullPointerException.
                throw null;
            }
            org.kodein.di.bindings.SimpleBindingKodein bindingScope = (org.kodein.di.bindings.SimpleBindingKodein) obj;
            Arguments arguments = (Arguments) obj2;
            if (bindingScope == null) {
                Intrinsics.checkNotNullParameter(null, "$this$multiton");
                throw null;
            } else if (arguments != null) {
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
                // The scope is checked before the arguments, so when both are null the reported
                // parameter is "$this$multiton".
                return ((Function1) this.block).invoke(new ActivityBindingContext(bindingScope2, arguments2));
            } else {
                Intrinsics.checkNotNullParameter(null, "arguments");
                throw null;
            }
        }
    }

    public ActivityBindingProvider(int variant, Object block) {
        // Arity 2 tells the Kotlin Lambda base how many parameters invoke takes.
        super(2);
        this.variant = variant;
        this.block = block;
    }
}

/*
 * Turns a block over ActivityBindingContext into a two-argument function of a Kodein binding scope
 * and Arguments. Each call switches on the variant fixed at construction. Each of the cases 0
 * through 4 null-checks the scope and then the arguments, wraps both in a new
 * ActivityBindingContext, and returns the block's result. Because the five cases run the same
 * steps, the variant changes no outcome for values 0 to 4. Any other value reaches the default
 * branch and throws. The instance holds no state besides the variant and the block, so one
 * instance can be invoked any number of times.
 */
package unnamed;

import com.jalrirel.android.ActivityBindingContext;
import com.jalrirel.android.framework.controller.Arguments;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityBindingRegistrar extends Lambda implements Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    /**
     * The single block shared by all five cases; it is cast to Function1 on each call, so its type
     * is only checked when invoke runs.
     */
    public final Object block;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Cases 0 to 4 only differ in local names; for example, variant 3 with a non-null scope
        // and arguments returns block(new ActivityBindingContext(scope, arguments)), exactly as
        // variant 0 would.
        switch (this.variant) {
            case 0:
                org.kodein.di.bindings.SimpleBindingKodein bindingScope = (org.kodein.di.bindings.SimpleBindingKodein) obj;
                Arguments arguments = (Arguments) obj2;
                // The receiver is checked first: with both inputs null the error names
                // "$this$multiton", not "arguments".
                if (bindingScope == null) {
                    Intrinsics.checkNotNullParameter(null, "$this$multiton");
                    throw null;
                } else if (arguments != null) {
                    // The context is built only after both checks pass, so the block never
                    // receives a context holding a null scope or null arguments.
                    return ((Function1) this.block).invoke(new ActivityBindingContext(bindingScope, arguments));
                } else {
                    Intrinsics.checkNotNullParameter(null, "arguments");
                    throw null;
                }
            case 1:
                org.kodein.di.bindings.SimpleBindingKodein bindingScope2 = (org.kodein.di.bindings.SimpleBindingKodein) obj;
                Arguments arguments2 = (Arguments) obj2;
                if (bindingScope2 == null) {
                    Intrinsics.checkNotNullParameter(null, "$this$multiton");
                    throw null;
                } else if (arguments2 != null) {
                    // The value returned here is whatever the block returns, passed back without
                    // conversion or caching.
                    return ((Function1) this.block).invoke(new ActivityBindingContext(bindingScope2, arguments2));
                } else {
                    Intrinsics.checkNotNullParameter(null, "arguments");
                    throw null;
                }
            case 2:
                org.kodein.di.bindings.SimpleBindingKodein bindingScope3 = (org.kodein.di.bindings.SimpleBindingKodein) obj;
                Arguments arguments3 = (Arguments) obj2;
                if (bindingScope3 == null) {
                    Intrinsics.checkNotNullParameter(null, "$this$multiton");
                    throw null;
                } else if (arguments3 != null) {
                    // A new context per call means repeated resolutions never share one
                    // ActivityBindingContext instance.
                    return ((Function1) this.block).invoke(new ActivityBindingContext(bindingScope3, arguments3));
                } else {
                    Intrinsics.checkNotNullParameter(null, "arguments");
                    throw null;
                }
            case 3:
                org.kodein.di.bindings.SimpleBindingKodein bindingScope4 = (org.kodein.di.bindings.SimpleBindingKodein) obj;
                Arguments arguments4 = (Arguments) obj2;
                if (bindingScope4 == null) {
                    Intrinsics.checkNotNullParameter(null, "$this$multiton");
                    throw null;
                } else if (arguments4 != null) {
                    // No result is kept between calls, so every invocation runs the block afresh.
                    return ((Function1) this.block).invoke(new ActivityBindingContext(bindingScope4, arguments4));
                } else {
                    Intrinsics.checkNotNullParameter(null, "arguments");
                    throw null;
                }
            case 4:
                org.kodein.di.bindings.SimpleBindingKodein bindingScope5 = (org.kodein.di.bindings.SimpleBindingKodein) obj;
                Arguments arguments5 = (Arguments) obj2;
                if (bindingScope5 == null) {
                    Intrinsics.checkNotNullParameter(null, "$this$multiton");
                    throw null;
                } else if (arguments5 != null) {
                    // Case 4 is the highest variant handled; raising the variant count means
                    // adding a case before the default.
                    return ((Function1) this.block).invoke(new ActivityBindingContext(bindingScope5, arguments5));
                } else {
                    Intrinsics.checkNotNullParameter(null, "arguments");
                    throw null;
                }
            default:
                // Any variant outside 0 to 4, such as 5 or -1, lands here and throws a
                // NullPointerException on every call.
                throw null;
        }
    }

    public ActivityBindingRegistrar(int variant, Object block) {
        // Arity 2 is recorded on the Lambda base to match Function2.
        super(2);
        this.variant = variant;
        this.block = block;
    }
}

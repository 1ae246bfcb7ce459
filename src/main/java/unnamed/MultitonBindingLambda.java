/*
 * Adapts a one-argument block to the two-argument call shape of a Kodein multiton binding. invoke
 * casts its inputs to the binding receiver and an Arguments value and rejects a null in either. It
 * then pairs them in a new ActivityBindingContext and returns the result of the block for it
 * unchanged. The four kinds run identical code.
 */
package unnamed;

public final class MultitonBindingLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    // all variants wrap the receiver and arguments into an ActivityBindingContext for the block
    public final int kind;
    /**
     * Must implement Function1. The cast happens inside invoke, so a block of another type fails
     * there with ClassCastException rather than in the constructor.
     */
    public final Object block;

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object obj1, java.lang.Object obj2) {
        switch (this.kind) {
            case 0: {
                // The casts come before the null checks: a non-null input of the wrong type throws
                // ClassCastException, while null passes the cast and is caught below.
                org.kodein.di.bindings.SimpleBindingKodein $receiver = (org.kodein.di.bindings.SimpleBindingKodein) obj1;
                com.jalrirel.android.framework.controller.Arguments arguments = (com.jalrirel.android.framework.controller.Arguments) obj2;
                // The receiver is checked first, so when both inputs are null the failure names
                // $this$multiton, not arguments.
                if ($receiver == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "$this$multiton");
                    throw null;
                }
                if (arguments == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "arguments");
                    throw null;
                }
                // A new ActivityBindingContext is created on every call, and nothing is cached in
                // this class.
                return ((kotlin.jvm.functions.Function1) block).invoke(new com.jalrirel.android.ActivityBindingContext($receiver, arguments));
            }
            // Kinds 1 to 3 repeat kind 0 step for step, so editing one branch alone would make the
            // kinds behave differently.
            case 1: {
                org.kodein.di.bindings.SimpleBindingKodein $receiver = (org.kodein.di.bindings.SimpleBindingKodein) obj1;
                com.jalrirel.android.framework.controller.Arguments arguments = (com.jalrirel.android.framework.controller.Arguments) obj2;
                if ($receiver == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "$this$multiton");
                    throw null;
                }
                if (arguments == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "arguments");
                    throw null;
                }
                return ((kotlin.jvm.functions.Function1) block).invoke(new com.jalrirel.android.ActivityBindingContext($receiver, arguments));
            }
            case 2: {
                org.kodein.di.bindings.SimpleBindingKodein $receiver = (org.kodein.di.bindings.SimpleBindingKodein) obj1;
                com.jalrirel.android.framework.controller.Arguments arguments = (com.jalrirel.android.framework.controller.Arguments) obj2;
                if ($receiver == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "$this$multiton");
                    throw null;
                }
                if (arguments == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "arguments");
                    throw null;
                }
                return ((kotlin.jvm.functions.Function1) block).invoke(new com.jalrirel.android.ActivityBindingContext($receiver, arguments));
            }
            case 3: {
                org.kodein.di.bindings.SimpleBindingKodein $receiver = (org.kodein.di.bindings.SimpleBindingKodein) obj1;
                com.jalrirel.android.framework.controller.Arguments arguments = (com.jalrirel.android.framework.controller.Arguments) obj2;
                if ($receiver == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "$this$multiton");
                    throw null;
                }
                if (arguments == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "arguments");
                    throw null;
                }
                return ((kotlin.jvm.functions.Function1) block).invoke(new com.jalrirel.android.ActivityBindingContext($receiver, arguments));
            }
            default:
                // Any kind outside 0 to 3 throws NullPointerException here.
                throw null;
        }
    }

public MultitonBindingLambda(int kind, java.lang.Object block) {
        // The arity passed to the Lambda base, 2, matches the two parameters of Function2.invoke.
        super(2);
        this.kind = kind; this.block = block; } }

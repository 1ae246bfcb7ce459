/*
 * Supplies two shared factory functions for a Kodein container, and both resolve through the
 * dkodein of their receiver. Kind 0 makes a CrashlyticsLoggerEndpoint from the bound
 * ExceptionFilter plus the Boolean tagged CrashlyticsLoggerEnabled. Kind 1 returns the endpoint
 * already bound in the container.
 */
package unnamed;

import com.jalrirel.android.ExceptionFilter;
import com.jalrirel.android.logging.CrashlyticsLoggerEndpoint;

public final class CrashlyticsEndpointProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final CrashlyticsEndpointProvider BOUND_ENDPOINT;
    public static final CrashlyticsEndpointProvider NEW_ENDPOINT;

    static {
        NEW_ENDPOINT = new CrashlyticsEndpointProvider(0);
        BOUND_ENDPOINT = new CrashlyticsEndpointProvider(1);
    }

    // 0 constructs a new endpoint, 1 resolves the bound endpoint
    public final int kind;

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.kind) {
            case 0: {
                org.kodein.di.DKodeinAware $receiver = (org.kodein.di.bindings.NoArgBindingKodein) obj;
                // A null receiver reaches checkNotNullParameter with null, which throws there, so
                // the throw null after it is not reached.
                if ($receiver == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "$receiver");
                    throw null;
                }
                // The filter is resolved before the flag, so a missing ExceptionFilter binding
                // fails first.
                ExceptionFilter filter = $receiver.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(ExceptionFilter.class), null);
                return new CrashlyticsLoggerEndpoint(filter, $receiver.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(java.lang.Boolean.class), "CrashlyticsLoggerEnabled").booleanValue());
            }
            case 1: {
                org.kodein.di.DKodeinAware $receiver = (org.kodein.di.bindings.NoArgBindingKodein) obj;
                if ($receiver == null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "$receiver");
                    throw null;
                }
                return $receiver.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(CrashlyticsLoggerEndpoint.class), null);
            }
            default:
                // Only kinds 0 and 1 are built by the static block; any other kind passed to the
                // public constructor ends here with a NullPointerException.
                throw null;
        }
    }

public CrashlyticsEndpointProvider(int kind) {
        super(1);
        this.kind = kind; } }

package unnamed;

import com.jalrirel.android.data.serialization.persistance.PersistenceService;
import com.jalrirel.android.logger.Logger;
import com.jalrirel.android.messagebus.MessageBus;
import com.jalrirel.android.mixpanel.MixpanelEndpoint;
import com.jalrirel.android.session.NotificationTokenStore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MixpanelEndpointFactory extends Lambda implements Function1 {
    public static final MixpanelEndpointFactory newMixpanelEndpoint = new MixpanelEndpointFactory(0);
    /**
     * Resolves through the tagged binding instead of constructing, so its results follow that
     * binding's scope.
     */
    public static final MixpanelEndpointFactory boundMixpanelEndpoint = new MixpanelEndpointFactory(1);
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    @Override
    public final Object invoke(Object obj) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                throw null;
            }
            org.kodein.di.bindings.NoArgBindingKodein noArgBindingContext = (org.kodein.di.bindings.NoArgBindingKodein) obj;
            if (noArgBindingContext != null) {
                // The tag must match the one used when the endpoint was bound; an untagged
                // MixpanelEndpoint binding is not found this way.
                return noArgBindingContext.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(MixpanelEndpoint.class), "MixpanelEventEndpoint");
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        org.kodein.di.bindings.NoArgBindingKodein noArgBindingContext2 = (org.kodein.di.bindings.NoArgBindingKodein) obj;
        if (noArgBindingContext2 != null) {
            // The five lookups run in constructor order, and each one must resolve, or the
            // endpoint is not built; every call creates a new endpoint.
            return new MixpanelEndpoint(noArgBindingContext2.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(com.mixpanel.android.mpmetrics.MixpanelAPI.class), null), noArgBindingContext2.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(MessageBus.class), null), noArgBindingContext2.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(NotificationTokenStore.class), null), noArgBindingContext2.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(PersistenceService.class), null), noArgBindingContext2.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(Logger.class), null));
        } else {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
    }

    public MixpanelEndpointFactory(int variant) {
        super(1);
        this.variant = variant;
    }
}

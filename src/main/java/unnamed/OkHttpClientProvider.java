package unnamed;

import java.util.Iterator;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OkHttpClientProvider extends Lambda implements Function1 {
    public static final OkHttpClientProvider clientProvider = new OkHttpClientProvider(0);
    public static final OkHttpClientProvider interceptingProvider = new OkHttpClientProvider(1);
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
                Object instance = noArgBindingContext.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(OkHttpClient.class), "BaseClient");
                // newBuilder leaves the base client unchanged, and the built client keeps the base
                // client's interceptors ahead of the ones added below.
                OkHttpClient.Builder newBuilder = ((OkHttpClient) instance).newBuilder();
                // Interceptors are added in the set's iteration order, and an empty set yields a
                // client configured like the base one.
                Iterator it = noArgBindingContext.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(Set.class), "ApiInterceptors").iterator();
                while (it.hasNext()) {
                    newBuilder.addInterceptor((Interceptor) it.next());
                }
                return newBuilder.build();
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else if (((org.kodein.di.bindings.NoArgBindingKodein) obj) != null) {
            // The receiver is not consulted here; each call creates a separate client with default
            // settings.
            return new OkHttpClient();
        } else {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
    }

    public OkHttpClientProvider(int variant) {
        super(1);
        this.variant = variant;
    }
}

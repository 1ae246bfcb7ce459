/*
 * Kodein binding bodies for ClassicConnectStrategy. Variant 0 builds a new strategy from a
 * SensorModelMatcher and a Logger resolved from the receiver's container. Variant 1 returns the
 * strategy bound under the tag "ClassicBluetoothConnectStrategy". DEFAULT_INSTANCE fixes variant 0
 * and NAMED_INSTANCE fixes variant 1.
 */
package unnamed;

import com.jalrirel.android.logger.Logger;
import com.jalrirel.android.sensor.SensorModelMatcher;
import com.jalrirel.android.sensor.bluetooth.classic.ClassicConnectStrategy;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClassicConnectStrategyFactory extends Lambda implements Function1 {
    public static final ClassicConnectStrategyFactory DEFAULT_INSTANCE = new ClassicConnectStrategyFactory(0);
    public static final ClassicConnectStrategyFactory NAMED_INSTANCE = new ClassicConnectStrategyFactory(1);
    /**
     * Picks the branch in invoke; values other than 0 and 1 make invoke throw a
     * NullPointerException.
     */
    public final int variant;

    public ClassicConnectStrategyFactory(int variant) {
        super(1);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object arg) {
        int i = this.variant;
        if (i == 0) {
            org.kodein.di.DKodeinAware receiver = (org.kodein.di.bindings.NoArgSimpleBindingKodein) arg;
            if (receiver != null) {
                // Both dependencies are resolved with a null tag, so they must be bound untagged
                // in the container the receiver exposes.
                SensorModelMatcher modelMatcher = receiver.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(SensorModelMatcher.class), null);
                Logger logger = receiver.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(Logger.class), null);
                // Variant 0 creates a new ClassicConnectStrategy on every invoke.
                return new ClassicConnectStrategy(modelMatcher, logger);
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else if (i == 1) {
            org.kodein.di.DKodeinAware receiver = (org.kodein.di.bindings.NoArgSimpleBindingKodein) arg;
            if (receiver != null) {
                // The tag must equal the one used where the strategy was bound, or Kodein finds no
                // binding for this lookup.
                return receiver.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(ClassicConnectStrategy.class), "ClassicBluetoothConnectStrategy");
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else {
            // Any other variant throws a NullPointerException.
            throw null;
        }
    }
}

package unnamed;

import com.jalrirel.android.barcodescanner.services.FirebaseBarcodeScanner;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FirebaseBarcodeScannerFactory extends Lambda implements Function1 {
    /**
     * Stateless apart from the variant, so these two shared instances can be reused by any number
     * of bindings.
     */
    public static final FirebaseBarcodeScannerFactory scannerProvider = new FirebaseBarcodeScannerFactory(0);
    public static final FirebaseBarcodeScannerFactory scannerCreator = new FirebaseBarcodeScannerFactory(1);
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    @Override
    public final Object invoke(Object obj) {
        if (this.variant != 0) {
            if (this.variant != 1) {
                throw null;
            }
            org.kodein.di.bindings.NoArgSimpleBindingKodein objectBindingContext = (org.kodein.di.bindings.NoArgSimpleBindingKodein) obj;
            if (objectBindingContext != null) {
                // The null tag selects the untagged FirebaseBarcodeScanner binding; a tagged
                // binding would not match.
                return objectBindingContext.getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(FirebaseBarcodeScanner.class), null);
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else if (((org.kodein.di.bindings.NoArgSimpleBindingKodein) obj) != null) {
            return ((org.kodein.di.bindings.NoArgSimpleBindingKodein) obj).getDkodein().Instance(new org.kodein.di.ClassTypeToken<>(FirebaseBarcodeScanner.class), null);
        } else {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
    }

    public FirebaseBarcodeScannerFactory(int variant) {
        // Arity 1 matches Function1, whose single argument is the binding receiver.
        super(1);
        this.variant = variant;
    }
}

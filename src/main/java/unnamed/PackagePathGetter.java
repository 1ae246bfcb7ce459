/*
 * Maps a Kodein binding receiver to a package string from its Android Context: variant 0 returns
 * the package code path, 1 the package name and 2 the package resource path. Each of the three
 * static instances fixes one variant, so each acts as its own one-argument function. A null
 * receiver is rejected under "$receiver" before the context is read.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PackagePathGetter extends Lambda implements Function1 {
    public static final PackagePathGetter PACKAGE_CODE_PATH = new PackagePathGetter(0);
    public static final PackagePathGetter PACKAGE_NAME = new PackagePathGetter(1);
    public static final PackagePathGetter PACKAGE_RESOURCE_PATH = new PackagePathGetter(2);
    /**
     * Set in the constructor and only read in invoke; values outside 0 to 2 make invoke throw a
     * NullPointerException.
     */
    public final int variant;

    public PackagePathGetter(int variant) {
        // Arity 1 for the Lambda base, matching Function1.
        super(1);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object arg) {
        int i = this.variant;
        if (i == 0) {
            // The argument is cast to NoArgBindingKodein, and getContext() is then cast to android
            // Context.
            org.kodein.di.bindings.WithContext receiver = (org.kodein.di.bindings.NoArgBindingKodein) arg;
            if (receiver != null) {
                return ((Context) receiver.getContext()).getPackageCodePath();
            }
            // A null receiver fails through Intrinsics.checkNotNullParameter under "$receiver".
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else if (i == 1) {
            org.kodein.di.bindings.WithContext receiver = (org.kodein.di.bindings.NoArgBindingKodein) arg;
            if (receiver != null) {
                // Variant 1 reads from the same kind of context as the other two variants, but
                // returns the name rather than a file path.
                return ((Context) receiver.getContext()).getPackageName();
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else if (i == 2) {
            org.kodein.di.bindings.WithContext receiver = (org.kodein.di.bindings.NoArgBindingKodein) arg;
            if (receiver != null) {
                return ((Context) receiver.getContext()).getPackageResourcePath();
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else {
            // Any variant other than 0, 1 or 2 throws a NullPointerException.
            throw null;
        }
    }
}

/*
 * Maps a Kodein binding receiver to one of four app directories of its Android Context: variant 0
 * gives the cache dir, 1 the external cache dir, 2 the files dir and 3 the OBB dir. Each of the
 * four static instances fixes one variant, so the same class serves as four separate one-argument
 * functions. Each call reads the receiver's context, casts it to Context and returns the File from
 * the matching getter.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppDirectoryGetter extends Lambda implements Function1 {
    public static final AppDirectoryGetter CACHE_DIR = new AppDirectoryGetter(0);
    public static final AppDirectoryGetter EXTERNAL_CACHE_DIR = new AppDirectoryGetter(1);
    public static final AppDirectoryGetter FILES_DIR = new AppDirectoryGetter(2);
    public static final AppDirectoryGetter OBB_DIR = new AppDirectoryGetter(3);
    /**
     * Set once in the constructor and only read by invoke to pick a branch; any value outside 0 to
     * 3 makes invoke throw a NullPointerException.
     */
    public final int variant;

    public AppDirectoryGetter(int variant) {
        // Arity 1 for the Kotlin Lambda base, matching Function1's single argument.
        super(1);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object arg) {
        int i = this.variant;
        if (i == 0) {
            // The cast comes before the null test, so a non-null argument of another type fails
            // with a ClassCastException instead of the null check.
            org.kodein.di.bindings.WithContext receiver = (org.kodein.di.bindings.NoArgBindingKodein) arg;
            if (receiver != null) {
                return ((Context) receiver.getContext()).getCacheDir();
            }
            // A null receiver fails through Intrinsics.checkNotNullParameter under "$receiver".
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else if (i == 1) {
            org.kodein.di.bindings.WithContext receiver = (org.kodein.di.bindings.NoArgBindingKodein) arg;
            if (receiver != null) {
                // Android returns null from getExternalCacheDir when shared storage is not
                // available, so variant 1 can yield null where the other variants yield a File.
                return ((Context) receiver.getContext()).getExternalCacheDir();
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else if (i == 2) {
            org.kodein.di.bindings.WithContext receiver = (org.kodein.di.bindings.NoArgBindingKodein) arg;
            if (receiver != null) {
                return ((Context) receiver.getContext()).getFilesDir();
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else if (i == 3) {
            org.kodein.di.bindings.WithContext receiver = (org.kodein.di.bindings.NoArgBindingKodein) arg;
            if (receiver != null) {
                return ((Context) receiver.getContext()).getObbDir();
            }
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        } else {
            // Any variant other than 0 to 3 ends here and throws a NullPointerException.
            throw null;
        }
    }
}

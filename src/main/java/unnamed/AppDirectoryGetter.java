package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Function1 returning one directory from the receiver's Context. The shared instances map cache to
 * 0, external cache to 1, files to 2 and OBB to 3.
 */
public final class AppDirectoryGetter extends Lambda implements Function1 {
    public static final AppDirectoryGetter CACHE_DIR = new AppDirectoryGetter(0);
    public static final AppDirectoryGetter EXTERNAL_CACHE_DIR = new AppDirectoryGetter(1);
    public static final AppDirectoryGetter FILES_DIR = new AppDirectoryGetter(2);
    public static final AppDirectoryGetter OBB_DIR = new AppDirectoryGetter(3);
    public final int classId;

    public AppDirectoryGetter(int i) {
        super(1);
        this.classId = i;
    }

    @Override
    public final Object invoke(Object arg) {
        int i = this.classId;
        if (i == 0) {
            d1.a.a.j0.m0 receiver = (d1.a.a.j0.m) arg;
            if (receiver != null) {
                return ((Context) receiver.getContext()).getCacheDir();
            }
            // A null receiver fails through Intrinsics.f under "$receiver".
            Intrinsics.f("$receiver");
            throw null;
        } else if (i == 1) {
            d1.a.a.j0.m0 receiver = (d1.a.a.j0.m) arg;
            if (receiver != null) {
                // The Android getExternalCacheDir can return null when shared storage is
                // unavailable, and that null is passed straight through.
                return ((Context) receiver.getContext()).getExternalCacheDir();
            }
            Intrinsics.f("$receiver");
            throw null;
        } else if (i == 2) {
            d1.a.a.j0.m0 receiver = (d1.a.a.j0.m) arg;
            if (receiver != null) {
                return ((Context) receiver.getContext()).getFilesDir();
            }
            Intrinsics.f("$receiver");
            throw null;
        } else if (i == 3) {
            d1.a.a.j0.m0 receiver = (d1.a.a.j0.m) arg;
            if (receiver != null) {
                return ((Context) receiver.getContext()).getObbDir();
            }
            Intrinsics.f("$receiver");
            throw null;
        } else {
            // Ids outside 0 to 3 throw.
            throw null;
        }
    }
}

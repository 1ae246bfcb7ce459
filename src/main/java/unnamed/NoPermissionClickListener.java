/*
 * Click listener for NoPermissionFragment. Variant 0 sends the user to the settings menu through
 * the fragment. Variant 1 opens app support for LocationPermissionSupportTopic, using the clicked
 * view's context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.jalrirel.android.appsupport.AppSupportLauncher;
import com.jalrirel.android.sensor.LocationPermissionSupportTopic;
import com.jalrirel.android.sensor.ui.NoPermissionFragment;

import kotlin.jvm.internal.Intrinsics;

public final class NoPermissionClickListener implements View.OnClickListener {
    public final int variant;
    /**
     * Held as Object and cast to NoPermissionFragment on each click.
     */
    public final Object fragment;

    public NoPermissionClickListener(int variant, Object fragment) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.variant;
        if (i == 0) {
            ((NoPermissionFragment) this.fragment).goToSettingsMenu();
        } else if (i == 1) {
            // Unlike variant 0, this path uses the clicked view, because the launcher gets the
            // view's context rather than the fragment.
            NoPermissionFragment noPermissionFragment = (NoPermissionFragment) this.fragment;
            // A null view or context is rejected under the names given, before the launcher is used.
            Intrinsics.checkNotNullParameter(view, "v");
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "v.context");
            noPermissionFragment.getAppSupportLauncher().launch(context, LocationPermissionSupportTopic.INSTANCE);
        } else {
            // Any other variant throws a NullPointerException.
            throw null;
        }
    }
}

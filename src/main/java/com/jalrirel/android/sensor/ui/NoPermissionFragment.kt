/*
 * Wires two buttons to NoPermissionClickListener, each given this fragment and its own number.
 * goToSettingsMenu opens the system settings page for this app.
 */
package com.jalrirel.android.sensor.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.jalrirel.android.appsupport.AppSupportLauncher
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.two.R
import org.kodein.di.generic.instance
import unnamed.NoPermissionClickListener

/**
 * Shown when sensors can't be looked for without the location permission: opens the app's
 * settings to grant it, or asks support about it.
 */
class NoPermissionFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_no_permission

    /**
     * Public, and resolved lazily from the injector with the tag "Email".
     */
    val appSupportLauncher: AppSupportLauncher by dependencyProvider.instance(tag = "Email")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.open_settings_button).setOnClickListener(NoPermissionClickListener(0, this))
        view.findViewById<View>(R.id.contact_support_button).setOnClickListener(NoPermissionClickListener(1, this))
    }

    fun goToSettingsMenu() {
        // A package: URI built from this app's package name points the details screen at this app.
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
    }
}

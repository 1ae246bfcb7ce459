/*
 * Opens a web URI, tagged with campaign parameters, in a Custom Tabs browser when one is
 * installed, and otherwise through a plain view intent. launch first finds browsers that both
 * handle the URL and export the custom tabs service, and warms each of them up. It then builds a
 * custom tab intent carrying animations, a session extra and a toolbar color.
 */
package com.jalrirel.android.presenters

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.jalrirel.android.core.R

import androidx.browser.customtabs.CustomTabsClient
import androidx.core.content.ContextCompat

object BrowserLauncher {

    @JvmStatic
    fun launch(context: Context, uri: Uri) {
        val packageName = context.packageName
        // appendQueryParameter adds after any existing query and never replaces, so a URI that
        // already has utm_source ends up with it twice.
        val webUrl =
            uri.buildUpon()
                .appendQueryParameter("utm_source", packageName)
                .appendQueryParameter("utm_medium", "app")
                .build()

        val packageManager = context.packageManager
        var customTabsSupported = false

        // Browsers that can handle the URL and also offer a custom tabs service
        val customTabsActivities = packageManager
            .queryIntentActivities(Intent(Intent.ACTION_VIEW, webUrl), 0)
            .filter { resolveInfo ->
                val serviceIntent = Intent()
                    .apply {
                        action = "android.support.customtabs.action.CustomTabsService"
                        setPackage(resolveInfo.activityInfo.packageName)
                    }
                // A non-null result means this browser package exports the custom tabs service, so
                // the browser stays in the list.
                packageManager.resolveService(serviceIntent, 0) != null
            }

        if (customTabsActivities.isNotEmpty()) {
            customTabsActivities.forEach { resolveInfo ->
                val packageName = resolveInfo.activityInfo.packageName
                if (packageName != null) {

                    // Binds a service connection that warms the browser up once connected; a
                    // binding that fails is ignored.
                    CustomTabsClient.connectAndInitialize(context.applicationContext, packageName)

                }
            }
            customTabsSupported = true
        }

        if (customTabsSupported) {
            val customTabsIntent = Intent(Intent.ACTION_VIEW)

            // Or-ing with that mask sets the top byte, the alpha channel of an Android color int,
            // so the toolbar color is always opaque.
            val color: Int? = 0xFF000000.toInt() or ContextCompat.getColor(context, R.color.default_toolbar_color)

            // This bundle animates opening the tab, while the exit bundle below is handed to the
            // browser to animate closing it.
            val startActivityBundle =
                ActivityOptions.makeCustomAnimation(context, R.anim.enter_from_right, R.anim.exit_to_left).toBundle()
            customTabsIntent.putExtra(
                "android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE",
                ActivityOptions.makeCustomAnimation(context, R.anim.enter_from_left, R.anim.exit_to_right).toBundle()
            )

            if (!customTabsIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                customTabsIntent.putExtras(Bundle().apply {
                    // A session extra, even with a null binder, is what marks the intent as a
                    // custom tab request for the browser.
                    putBinder("android.support.customtabs.extra.SESSION", null)
                })
            }

            customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)

            val toolbarBundle = Bundle()
            if (color != null) {
                toolbarBundle.putInt(
                    "android.support.customtabs.extra.TOOLBAR_COLOR", color
                )
            }
            customTabsIntent.putExtras(toolbarBundle)

            customTabsIntent.data = webUrl
            ContextCompat.startActivity(context, customTabsIntent, startActivityBundle)
        } else {
            context.startActivity(Intent(Intent.ACTION_VIEW, webUrl))
        }
    }
}

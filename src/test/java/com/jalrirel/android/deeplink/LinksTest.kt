/*
 * Tests deep linking and the browser launcher on a Robolectric FragmentActivity. In the first test
 * a fixed BranchData answer goes through BranchDataClient into a DeepLinker, which asks each
 * DeepLink in order whether it fires, launches the first that does and reports it to
 * DeepLinkEngagement; a second call must open nothing. In the second test a fake browser and
 * custom-tabs service are registered in the shadow package manager, and the intent BrowserLauncher
 * starts is checked.
 */
package com.jalrirel.android.deeplink

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.jalrirel.android.branchdeeplink.BranchData
import com.jalrirel.android.branchdeeplink.Response
import com.jalrirel.android.events.engagement.EngagementEndpoint
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.presenters.BrowserLauncher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinksTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Fires when the link's "screen" argument equals its engagement name, and launches an intent
     * with action "open.<name>" carrying the arguments, so the started intent shows both which
     * link won and what data it got.
     */
    private class ScreenLink(override val engagementName: String) : DeepLink {
        override suspend fun shouldFire(arguments: Arguments) = arguments.get<String>("screen") == engagementName
        override fun launch(activity: Activity, arguments: Arguments) {
            activity.startActivity(arguments.addToIntent(Intent("open.$engagementName")))
        }
    }

    @Test
    fun `the first deep link matching the Branch data opens, once`() {
        val branchData = object : BranchData {
            override suspend fun get(activity: Activity) = Response.Success(JSONObject().put("screen", "mechanic").put("vin", "1FTEW1E50JFA00001"))
        }
        val tracked = mutableListOf<String>()
        // "recalls" comes first in the list but does not match the "screen" value, so the link
        // that opens is "mechanic", the second one.
        val linker = DeepLinker(activity, BranchDataClient(activity, branchData),
            listOf(ScreenLink("recalls"), ScreenLink("mechanic")), DeepLinkEngagement(object : EngagementEndpoint {
                // Records each tracked event with its "kind" property, which gives "deep link
                // processed mechanic" for the single launch.
                override fun track(event: String, properties: JSONObject) { tracked += "$event ${properties["kind"]}" }
            }))

        linker.launchIfAvailable(activity)
        // Drains the main looper so that work queued by launchIfAvailable has finished before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("open.mechanic", opened.action)
        assertEquals("1FTEW1E50JFA00001", opened.getStringExtra("vin"))
        assertEquals(listOf("deep link processed mechanic"), tracked)

        // The same linker and the same Branch answer a second time must start no activity.
        linker.launchIfAvailable(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun `a browser link opens as a custom tab tagged with the app`() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        val packageManager = shadowOf(activity.packageManager)
        // An https VIEW filter plus a service answering the custom-tabs action make this package
        // look like a browser that supports custom tabs.
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val tabs = ComponentName("org.example.browser", "org.example.browser.Tabs")
        packageManager.addServiceIfNotPresent(tabs)
        packageManager.addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))

        BrowserLauncher.launch(activity, Uri.parse("https://example.com/help"))

        val opened = shadowOf(activity).nextStartedActivity
        // The launcher appends utm_source, set to the app's package name, and utm_medium=app to
        // the link's query.
        assertEquals("https://example.com/help?utm_source=${activity.packageName}&utm_medium=app", opened.dataString)
        assertTrue(opened.extras!!.containsKey("android.support.customtabs.extra.SESSION"))
        assertEquals(0xFF1B1B1B.toInt(), opened.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0))
    }
}

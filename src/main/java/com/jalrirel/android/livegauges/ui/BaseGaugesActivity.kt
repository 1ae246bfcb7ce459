/*
 * Puts a subclass's gauge fragment and configure-menu fragment into one full-screen layout, and
 * hides the system bars each time the screen resumes. The configure container starts hidden. The
 * gear shows it, and closing it always goes through dismissConfigure, so subclasses get
 * onGaugesConfigureDismissed however the menu closes. Subclasses supply both fragments and the
 * screen identity.
 */
package com.jalrirel.android.livegauges.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.main.toolbox.ToolboxEngagement

/**
 * A full-screen gauges screen: the gauges fragment, a gear that opens its configure menu over
 * them, and an exit button.
 */
abstract class BaseGaugesActivity : BaseActivity() {

    abstract val gaugeFragment: Fragment
    abstract val configureMenuFragment: Fragment
    abstract val liveDataScreen: ToolboxEngagement.LiveDataScreen

    /**
     * Public so subclasses can report engagement events. It is resolved by delegation on first
     * use.
     */
    val engagementEventService: ToolboxEngagement by instance()

    /**
     * Looked up again on every access and not cached, so it is only valid after setContentView in
     * onCreate.
     */
    private val configureContainer: View get() = findViewById(R.id.configure_fragment_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_gauges)
        // The menu's fragment is made along with the gauges, so it can set them up as they start.
        supportFragmentManager.beginTransaction()
            .replace(R.id.mirrored_gauge_fragment_container, gaugeFragment)
            .replace(R.id.configure_fragment_container, configureMenuFragment)
            .commitNow()
        // Hidden after commitNow, so the menu fragment's view already exists but stays out of
        // sight until the gear is tapped.
        configureContainer.visibility = View.GONE
        findViewById<View>(R.id.configure_gear).setOnClickListener {
            // Opening only shows the container and gives no callback. Closing goes through
            // dismissConfigure so the subclass is told.
            if (configureContainer.visibility == View.VISIBLE) dismissConfigure() else configureContainer.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.exit_gauge_button).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the bars are hidden again whenever the screen comes back
        // to the foreground.
        setToImmersiveFullscreen()
    }

    /**
     * Public so the menu fragment can close itself. It hides the container first, then notifies
     * the subclass.
     */
    fun dismissConfigure() {
        configureContainer.visibility = View.GONE
        onGaugesConfigureDismissed()
    }

    @Suppress("DEPRECATION")
    fun setToImmersiveFullscreen() {
        // With sticky immersive, a swipe shows the bars for a moment and then they hide again.
        // LAYOUT_STABLE keeps the layout from shifting while they come and go.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Called after the menu has been hidden, whether it was closed by the gear or by the menu
     * fragment.
     */
    abstract fun onGaugesConfigureDismissed()
}

/*
 * Builds the pager, the tab bar and the drawer list once in onCreate. onStart then subscribes to
 * the selected vehicle, vehicle updates, snackbar and main pull streams, and each subscription is
 * disposed again at stop. The title is set from two places: the selected vehicle stream, and
 * showSelectedVehicle, which runs in processTracker on every start and on every
 * VehiclesUpdatedMessage. processTracker is closed only in onDestroy, not at stop. Dialog answers
 * either call mainPullViewModel directly or go to listener objects built from an index and this
 * activity.
 */
package com.jalrirel.android.main2

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.craftsmanautoassistant.android.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.jalrirel.android.appsupport.AppSupportLauncher
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.main2.mainpull.MainPullViewModel
import com.jalrirel.android.main2.vehiclelistdrawer.VehicleListDrawerFragment
import com.jalrirel.android.mainpager.TabConfig
import com.jalrirel.android.messagebus.MessageBus
import com.jalrirel.android.optionsdrawer.engagement.OptionsDrawerEngagement
import com.jalrirel.android.optionsdrawer.models.DrawerItem
import com.jalrirel.android.reviewflow.ReviewFlowDialogFragment
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.shared.api.VehicleRepoResponse
import com.jalrirel.android.shared.api.VehicleRepository
import com.jalrirel.android.shared.models.VehiclesUpdatedMessage
import com.jalrirel.android.shared.services.SelectedVehicleLoader
import com.jalrirel.android.snackbar.SnackbarItemViewModel
import com.jalrirel.android.vehicleselect.helper.SelectVehicleHelper
import com.jalrirel.two.R as TwoR
import shared.extensions.longDisplayName
import unnamed.AskSensorAddDialogClickListener
import unnamed.CelNoCodesDialogClickListener

/**
 * The main screen: one tab per bound [TabConfig], the options drawer with the user's vehicles and
 * the bound drawer items, titled with the selected vehicle. With no vehicle selected it selects
 * the user's first one (or asks for one); when the vehicles can't be loaded it shows the network
 * issue page. The main pull's questions (add a sensor, a lit lamp without codes, a review) show as dialogs.
 */
class MainActivity : BaseActivity() {
    /**
     * The set's iteration order becomes the tab order; onCreate freezes it into a list once, so
     * pager positions and tab indices name the same configs.
     */
    private val tabConfigs: Set<TabConfig> by instance()
    private val drawerItems: Set<DrawerItem> by instance()
    private val drawerEngagement: OptionsDrawerEngagement by instance()
    private val sessionManager: SessionManager by instance()
    private val vehicleRepository: VehicleRepository by instance()
    private val selectedVehicleLoader: SelectedVehicleLoader by instance()
    private val messageBus: MessageBus by instance()
    private val selectVehicleHelper: SelectVehicleHelper by instance()
    private val snackbarViewModel: SnackbarItemViewModel by bindViewModel()
    val mainPullViewModel: MainPullViewModel by bindViewModel()
    val appSupportLauncher: AppSupportLauncher by instance()

    /**
     * These are the answers to the dialog about a lit lamp without codes. MainPullViewModel acts
     * only on CLEAR_CODES, by pulling again with clearing.
     */
    enum class NoCodesResult { CONTACT_SUPPORT, CLEAR_CODES, NOTHING }

    private val processTracker = ProcessTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val tabs = tabConfigs.toList()
        val pager = findViewById<ViewPager>(TwoR.id.main_pager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment is resumed.
        // getItem runs only when the fragment manager holds no fragment for that position yet, so
        // createFragment must return a new fragment on each call.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size
            override fun getItem(position: Int) = tabs[position].createFragment()
        }
        val tabLayout = findViewById<TabLayout>(TwoR.id.main_tab_layout)
        tabLayout.setupWithViewPager(pager)
        // setupWithViewPager makes one tab per page, so tab i belongs to tabs[i]. The icons and
        // titles must be bound after it, because it replaces every existing tab.
        tabs.forEachIndexed { i, config -> tabLayout.getTabAt(i)?.let { config.bindIcon(it); config.bindTitleRes(it) } }

        // Frozen into a list for the same reason as the tabs: a row's position must index the item
        // it shows.
        val items = drawerItems.toList()
        findViewById<ListView>(TwoR.id.navigation_drawer_list_view).apply {
            adapter = ArrayAdapter(this@MainActivity, android.R.layout.simple_list_item_1, items.map { getString(it.title) })
            setOnItemClickListener { _, _, position, _ ->
                drawerEngagement.onItemSelected(items[position])
                items[position].onClick(this@MainActivity)
                // This closes the END drawer, the same one the right button below opens.
                this@MainActivity.findViewById<DrawerLayout>(TwoR.id.main_drawer_layout).closeDrawer(Gravity.END)
            }
        }
        findViewById<android.view.View>(TwoR.id.main_navigation_drawer_right_button).setOnClickListener {
            findViewById<DrawerLayout>(TwoR.id.main_drawer_layout).openDrawer(Gravity.END)
        }
        // Only on a fresh start: after recreation the fragment manager restores the drawer
        // fragment itself, and replacing it again would swap in a new instance. commitNow adds it
        // before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(TwoR.id.vehicle_list_drawer_fragment, VehicleListDrawerFragment())
                .commitNow()
        }
    }

    override fun onStart() {
        super.onStart()
        // The selection is checked again on each start, so a vehicle deleted or edited while the
        // screen was stopped is caught.
        processTracker.launch { showSelectedVehicle() }
        // This keeps the title in step with the selection; an empty selection gives an empty
        // title.
        selectedVehicleLoader.vehicleStream.subscribe { title = it.optionalValue?.longDisplayName(this) ?: "" }.disposeOnStop()
        messageBus.allMessages.ofType(VehiclesUpdatedMessage::class.java).subscribe { processTracker.launch { showSelectedVehicle() } }.disposeOnStop()
        snackbarViewModel.getEventStream().subscribe { event ->
            Snackbar.make(findViewById(TwoR.id.main_content_view), event.item.text, Snackbar.LENGTH_LONG).show()
        }.disposeOnStop()
        mainPullViewModel.getEventStream().subscribe { event ->
            when (event) {
                // Each branch yields a builder, which the shared show() at the end displays. Only
                // the sensor question's yes calls the view model directly.
                MainPullViewModel.Event.AskSensorAdd -> AlertDialog.Builder(this).setMessage(R.string.ask_sensor_add_message)
                    .setPositiveButton(R.string.ask_sensor_add_yes) { _, _ -> mainPullViewModel.respondedToAskSensorAdd(true) }
                    .setNegativeButton(R.string.ask_sensor_add_no, AskSensorAddDialogClickListener(0, this))
                MainPullViewModel.Event.CelButNoCodes -> AlertDialog.Builder(this).setMessage(R.string.cel_no_codes_message)
                    .setNeutralButton(R.string.cel_no_codes_support, CelNoCodesDialogClickListener(0, this))
                    .setPositiveButton(R.string.cel_no_codes_clear, CelNoCodesDialogClickListener(1, this))
                    .setNegativeButton(R.string.cel_no_codes_nothing, CelNoCodesDialogClickListener(2, this))
                // The early return leaves the lambda, so the review fragment, which shows itself,
                // skips the builder's show().
                MainPullViewModel.Event.AskForReview -> return@subscribe ReviewFlowDialogFragment().show(supportFragmentManager, null)
            }.show()
        }.disposeOnStop()
    }

    /** The diagnostic report asks for its codes to be cleared: pull again, clearing them first. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result whose extra is true pulls again. Null data, a missing extra or any request
        // code with the extra false leaves things as they are.
        if (data?.getBooleanExtra("com.jalrirel.android.diagnostic.SHOULD_CLEAR_RESULT_KEY", false) == true) mainPullViewModel.scan(clearCodes = true)
    }

    private suspend fun showSelectedVehicle() {
        // A selected vehicle that the user's vehicles no longer hold counts as none; an edited one is selected as it now stands.
        val vehicles = vehicleRepository.getVehiclesForUser(sessionManager.requireSession().userId).payloadIfSuccessful
        // When the list can't be read (vehicles is null), the stored selection is kept as it is.
        // Example: selected id 7 with list [5, 7 renamed] gives the renamed 7, which is stored
        // because it differs; with list [5] it gives null and falls into the run block.
        val vehicle = selectedVehicleLoader.getSelectedVehicle()?.let { selected ->
            if (vehicles == null) selected
            else vehicles.firstOrNull { it.vehicleId == selected.vehicleId }?.also { if (it != selected) selectedVehicleLoader.setSelectedVehicle(it) }
        } ?: run {
            val response = vehicleRepository.getVehiclesForUser(sessionManager.requireSession().userId)
            // Only an Error response shows the network issue page, and it returns before the title
            // is touched. Other unsuccessful responses carry no payload and so reach the prompt.
            if (response is VehicleRepoResponse.Unsuccessful.Error) {
                supportFragmentManager.beginTransaction().replace(TwoR.id.main_content_view, NetworkIssueFragment()).commit()
                return
            }
            // With a payload, the first vehicle becomes the selection; with no payload or an empty
            // list, the vehicle select prompt is shown instead.
            response.payloadIfSuccessful?.firstOrNull()?.also { selectedVehicleLoader.setSelectedVehicle(it) }
                ?: selectVehicleHelper.showVehicleSelectPrompt()
        }
        title = vehicle?.longDisplayName(this) ?: ""
    }

    override fun onDestroy() {
        // The tracker lasts for the whole activity, unlike the stream subscriptions, which end at
        // each stop.
        processTracker.close()
        super.onDestroy()
    }
}

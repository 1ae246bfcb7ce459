/*
 * Switches the screen between a loading panel and a grid of up to four gauge containers. Each time
 * gauges are shown, it reads the current gauge layout for the vehicle's vin from the config store
 * and uses it to choose how many containers are visible. It then binds the scan response values to
 * them in order. Every view lookup goes through requireView, so these methods may only run while
 * the fragment's view exists.
 */
package com.jalrirel.android.livegauges.ui.livedata

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfig
import com.jalrirel.android.livegauges.ui.livedata.gaugesconfig.GaugesConfigStore
import com.jalrirel.android.livegauges.ui.livedata.scanning.LiveDataScanProcess
import org.kodein.di.generic.instance

class LiveDataFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_live_data

    /**
     * Supplies the vin that selects which saved gauge layout is read.
     */
    private val input: LiveDataInput by
        dependencyProvider.instance()

    private val configStore: GaugesConfigStore by
        dependencyProvider.instance()

    /**
     * A null value skips binding, so the container keeps whatever it last displayed.
     */
    fun bindToView(
        gauge: GaugesConfig.Gauge,
        view: GaugeContainerView,
        value: Double?
    ) {
        if (value != null) {
            view.bindGauge(gauge, value)
        }
    }

    /**
     * Looked up again on every access rather than cached; throws if called before the view is
     * created or after it is destroyed.
     */
    private val topLeft: GaugeContainerView
        get() {
            return requireView().findViewById(R.id.top_left_data_view)
        }

    private val topRight: GaugeContainerView
        get() {
            return requireView().findViewById(R.id.top_right_data_view)
        }

    private val bottomLeft: GaugeContainerView
        get() {
            return requireView().findViewById(R.id.bottom_left_data_view)
        }

    private val bottomRight: GaugeContainerView
        get() {
            return requireView().findViewById(R.id.bottom_right_data_view)
        }

    override fun onStart() {
        super.onStart()
        // All values are null, so the layout is picked and containers shown, but nothing is bound.
        setShowingGauges(LiveDataScanProcess.Response.WithData(null, null, null, null))
    }

    private fun setAllGaugesGone() {
        topLeft.visibility = View.GONE
        topRight.visibility = View.GONE
        bottomLeft.visibility = View.GONE
        bottomRight.visibility = View.GONE
    }

    /**
     * Reverses setShowingGauges: the loading panel is shown and the gauge layout is hidden.
     */
    fun setLoading(messageId: Int) {
        requireView().findViewById<TextView>(R.id.loading_text).text =
            resources.getString(messageId)
        requireView().findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.live_data_constraint_layout).visibility =
            View.GONE
    }

    fun setShowingGauges(data: LiveDataScanProcess.Response.WithData) {
        requireView().findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.live_data_constraint_layout).visibility =
            View.VISIBLE

        // If the config is none of the three handled types, the containers' visibility is left as
        // it was.
        val config = configStore.getCurrentConfig(input.vin)
        if (config is GaugesConfig.One) {
            // Hiding everything first matters when switching layouts, e.g. from Four to One, so
            // the extra containers do not stay visible.
            setAllGaugesGone()
            topLeft.visibility = View.VISIBLE
            bindToView(config.gauge, topLeft, data.one)
        } else if (config is GaugesConfig.Two) {
            setAllGaugesGone()
            topLeft.visibility = View.VISIBLE
            topRight.visibility = View.VISIBLE
            // Values map by position: one goes top left, two top right, three bottom left, four
            // bottom right.
            bindToView(config.left, topLeft, data.one)
            bindToView(config.right, topRight, data.two)
        } else if (config is GaugesConfig.Four) {
            setAllGaugesGone()
            topLeft.visibility = View.VISIBLE
            topRight.visibility = View.VISIBLE
            bottomLeft.visibility = View.VISIBLE
            bottomRight.visibility = View.VISIBLE
            bindToView(config.topLeft, topLeft, data.one)
            bindToView(config.topRight, topRight, data.two)
            bindToView(config.bottomLeft, bottomLeft, data.three)
            bindToView(config.bottomRight, bottomRight, data.four)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

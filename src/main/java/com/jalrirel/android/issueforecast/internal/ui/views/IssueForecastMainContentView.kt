/*
 * Shows a scrollable list of issue forecast blocks, each drawn with a color and the optional
 * mileage, that the user expands or collapses by tapping its header. The layout is inflated on
 * construction, and the recycler gets its layout manager and the disclaimer is shown once the view
 * is attached. Each call to bindForecasts installs a new adapter, whose per-name expand state
 * starts empty again, so every block returns to collapsed.
 */
package com.jalrirel.android.issueforecast.internal.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.issueforecast.R
import com.jalrirel.android.issueforecast.internal.IssueForecast
import com.jalrirel.android.issueforecast.internal.ui.DisclaimerDialogHelper
import org.kodein.di.generic.instance

internal class IssueForecastMainContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.fragment_issue_forecast, this)
    }

    /**
     * Resolved through the dependency provider's delegate on first read, which happens in
     * onAttachedToWindow.
     */
    private val disclaimerHelper by dependencyProvider.instance<DisclaimerDialogHelper>()

    /**
     * Looked up on every access rather than cached, so it always finds the recycler inflated in
     * init.
     */
    private val blocksRecycler get() = findViewById<RecyclerView>(R.id.blocks_recycler)

    fun bindForecasts(issueForecasts: List<IssueForecast>, mileage: Int?) {
        blocksRecycler.adapter = BlockViewAdapter(issueForecasts, mileage)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Shows the disclaimer dialog unless the user chose not to be reminded again
        disclaimerHelper.showDialog(context)
        blocksRecycler.layoutManager = LinearLayoutManager(blocksRecycler.context)
        blocksRecycler.setHasFixedSize(false)
    }

    private class BlockViewAdapter(
        private val forecasts: List<IssueForecast>,
        private val mileage: Int?
    ): RecyclerView.Adapter<BlockViewAdapter.BlockViewHolder>() {
        
        /**
         * Keyed by displayName, so forecasts that share a name share one expand flag; every block
         * starts collapsed.
         */
        private val expandedMap = forecasts.map { it.displayName to false }.toMap().toMutableMap()
        private val colorsList = listOf(R.color.exhaust_gas_recirculation, R.color.misfire, R.color.comprehensive_component,
            R.color.catalyst, R.color.fuel_system, R.color.oxygen_sensor, R.color.oxygen_sensor_heater)
        
        override fun getItemCount() = forecasts.size
        
        override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
            val forecast = forecasts[position]
            // Colors cycle through the seven entries, so position 9 gives 9 % 7 = 2, the third
            // color.
            val color = colorsList[position % colorsList.size]
            (holder.itemView as IssueForecastBlockView).apply {
                draw(forecast, color, mileage)
                val isForecastExpanded = expandedMap.require(forecast.displayName)
                if (isForecastExpanded) {
                    expand()
                } else {
                    collapse()
                }
                // Flips the stored flag and rebinds this row, so the next bind calls expand or
                // collapse from the new value.
                onHeaderClicked {
                    expandedMap[forecast.displayName] = !expandedMap.require(forecast.displayName)
                    notifyItemChanged(position)
                }
            }
        }
        
        /**
         * Each holder wraps a new block view, which onBindViewHolder casts itemView back to.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BlockViewHolder(IssueForecastBlockView(parent.context))

        // Looks up a value that must be present, failing loudly otherwise
        private inline fun <reified K : Any, reified V : Any> Map<K, V>.require(key: Any): V =
            get(key) ?: throw IllegalArgumentException("No value found for key $key")
        
        inner class BlockViewHolder(view: IssueForecastBlockView) : RecyclerView.ViewHolder(view)
    }
}

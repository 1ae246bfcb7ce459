package com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata.views.MeasurementItemView
import com.jalrirel.android.freezeframes.models.FreezeFrame
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.settings.data.stores.MileageUnitStore
import com.jalrirel.android.presenters.MileageFormatter

/** A pull's freeze frame measurements, two to a row, in the user's units. */
class AdvancedDataActivity : BaseActivity() {
    private val viewModel: AdvancedDataViewModel by bindViewModel()
    private val mileageUnitStore: MileageUnitStore by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advanced_data)
    }

    override fun onStart() {
        super.onStart()
        viewModel.getStateStream().subscribe { state ->
            val unit = if (mileageUnitStore.currentValueOrDefault == MileageFormatter.Unit.KILOMETERS) FreezeFrame.Format.Type.METRIC else FreezeFrame.Format.Type.IMPERIAL
            val rows = findViewById<LinearLayout>(R.id.content_container)
            rows.removeAllViews()
            state.measurements.chunked(2).forEach { pair ->
                val row = layoutInflater.inflate(R.layout.item_measurement, rows, false) as MeasurementItemView
                row.setMeasurement(pair[0], pair.getOrNull(1), unit)
                rows.addView(row)
            }
        }.disposeOnStop()
    }

    companion object {
        const val PULL_EVENT_ID_KEY = "com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata.PULL_EVENT_ID_KEY"
        const val DIRECT_FROM_SCAN_KEY = "com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata.DIRECT_FROM_SCAN_KEY"

        fun getLaunchIntent(context: Context, pullEventId: Int, isDirectFromScan: Boolean) =
            Intent(context, AdvancedDataActivity::class.java)
                .putExtra(PULL_EVENT_ID_KEY, pullEventId)
                .putExtra(DIRECT_FROM_SCAN_KEY, isDirectFromScan)
    }
}

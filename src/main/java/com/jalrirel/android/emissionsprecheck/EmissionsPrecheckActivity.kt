/*
 * Reads a VIN from its arguments and looks up that vehicle's latest pull. It then adds one row per
 * emissions result, each bound to the action the converter makes from that result. The list is
 * built once, in onCreate.
 */
package com.jalrirel.android.emissionsprecheck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.jalrirel.android.emissionsprecheck.internal.action.DefaultTestListActionConverter
import com.jalrirel.android.emissionsprecheck.internal.action.TestListActionConverter
import com.jalrirel.android.emissionsprecheck.internal.controllers.EmissionsListItemView
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.pullevent.repository.LatestPull

/**
 * The emissions pre-check: the emissions readiness tests of a vehicle's latest pull, one row each;
 * a row explains its test when tapped.
 */
class EmissionsPrecheckActivity : BaseActivity() {
    private val latestPull: LatestPull by instance()
    /**
     * The converter is created here directly rather than resolved the way latestPull is.
     */
    private val converter: TestListActionConverter = DefaultTestListActionConverter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emissions_precheck)
        val list = findViewById<LinearLayout>(R.id.emissions_list)
        // A missing pull, or a pull without results, leaves the list empty instead of failing.
        latestPull.getPull(arguments.getOrThrow(VIN_KEY))?.emissionsTestResults.orEmpty().forEach { result ->
            list.addView(EmissionsListItemView(this).also { it.bindAction(converter.convert(result)) })
        }
    }

    companion object {
        const val VIN_KEY = "com.jalrirel.android.emissionsprecheck.VIN_KEY"

        /**
         * The VIN goes in under VIN_KEY, the same key onCreate reads back.
         */
        fun getLaunchIntent(context: Context, vin: String): Intent =
            Intent(context, EmissionsPrecheckActivity::class.java).putExtra(VIN_KEY, vin)
    }
}

/*
 * Reads a VIN and optional mileage from its launch extras, fetches the vehicle's forecasts on a
 * main-thread scope and hands them with the mileage to the content view; any other outcome shows a
 * dialog the user can only leave through its two buttons.
 */
package com.jalrirel.android.issueforecast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.appsupport.AppSupportLauncher
import com.jalrirel.android.appsupport.SupportTopic
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.issueforecast.internal.api.models.IssueForecastRepoResponse
import com.jalrirel.android.issueforecast.internal.api.repo.IssueForecastRepository
import com.jalrirel.android.issueforecast.internal.ui.views.IssueForecastMainContentView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.IssueForecastDialogClickListener

/**
 * A vehicle's issue forecast: the issues likely to come with mileage. Without forecasts the user may
 * leave or ask support.
 */
class IssueForecastActivity : BaseActivity() {
    private val repository: IssueForecastRepository by instance()
    val appSupportLauncher: AppSupportLauncher by instance(tag = "Email")
    val noDataSupportTopic: SupportTopic = object : SupportTopic {
        override val subject = R.string.issue_forecast_no_data_support
    }
    /**
     * Main dispatcher, so binding and the dialog run on the UI thread; the scope is cancelled in
     * onDestroy.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = IssueForecastMainContentView(this)
        setContentView(content)
        val vin = arguments.getOrThrow<String>(VIN_KEY)
        // getLaunchIntent adds mileage only when it is known, so here it may be missing.
        val mileage = arguments.get<Int>(MILEAGE_KEY)
        scope.launch {
            // Successful is the only case bound; NothingFound and Error both land in the dialog.
            when (val response = repository.getIssueForecasts(vin)) {
                is IssueForecastRepoResponse.Successful -> content.bindForecasts(response.payload, mileage)
                else -> AlertDialog.Builder(this@IssueForecastActivity)
                    .setTitle(R.string.issue_forecast_no_data_title)
                    .setMessage(R.string.issue_forecast_no_data_message)
                    .setPositiveButton(R.string.issue_forecast_no_data_back, IssueForecastDialogClickListener(0, this@IssueForecastActivity))
                    .setNegativeButton(R.string.issue_forecast_no_data_contact, IssueForecastDialogClickListener(1, this@IssueForecastActivity))
                    .setCancelable(false)
                    .show()
            }
        }
    }

    override fun onDestroy() {
        // Stops the pending fetch along with the activity.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val VIN_KEY = "com.jalrirel.android.issueforecast.VIN_KEY"
        const val MILEAGE_KEY = "com.jalrirel.android.issueforecast.MILEAGE_KEY"

        /**
         * The VIN is always put; mileage only when non-null.
         */
        fun getLaunchIntent(context: Context, vin: String, mileage: Int?) =
            Intent(context, IssueForecastActivity::class.java).putExtra(VIN_KEY, vin).apply { mileage?.let { putExtra(MILEAGE_KEY, it) } }
    }
}

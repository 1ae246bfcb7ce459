/*
 * Builds the sell page from its layout and arguments, then follows the view model. The state
 * stream enables buy only once the offer is loaded. The event stream shows a retry dialog,
 * finishes with RESULT_OK after a purchase, or shows a toast when buying didn't complete. Both
 * subscriptions are made in onStart and handed to disposeOnStop.
 */
package com.jalrirel.android.premiumsell

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.jalrirel.android.basepremium.PremiumEngagement
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.basepremium.PremiumSellFeatureView
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.premiumsell.internal.sellpageconfig.SellPageArgs
import com.jalrirel.android.premiumsell.internal.ui.PremiumSellViewModel
import com.jalrirel.android.premiumsell.internal.ui.bindings.ActionBarBackButtonBinding
import com.jalrirel.android.premiumsell.internal.ui.views.content.PremiumSellTailoredTopView
import unnamed.PremiumSellDialogClickListener

/**
 * The premium sell page: it offers the Google Play subscription, and buying it answers RESULT_OK;
 * leaving answers not bought. When the offer can't be loaded a dialog offers to retry or go back.
 */
class PremiumSellActivity : BaseActivity() {
    private val engagement: PremiumEngagement by instance()
    /**
     * Resolved through bindViewModel; the buy click and both streams go through it.
     */
    val viewModel: PremiumSellViewModel by bindViewModel()

    /**
     * Fixed to WithBackArrow, so the up arrow is always shown.
     */
    private val backButtonBinding: ActionBarBackButtonBinding = ActionBarBackButtonBinding.WithBackArrow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_sell)
        supportActionBar?.setDisplayHomeAsUpEnabled(backButtonBinding == ActionBarBackButtonBinding.WithBackArrow)

        // feature may be null; then the tailored top view is left unbound.
        val args = SellPageArgs(arguments)
        args.feature?.let { findViewById<PremiumSellTailoredTopView>(R.id.tailored_top_view).bindPriorityFeature(it) }
        val features = findViewById<LinearLayout>(R.id.feature_list)
        // Every PremiumFeature gets a row in declaration order, whatever feature the page was
        // opened for.
        PremiumFeature.values().forEach { feature -> features.addView(PremiumSellFeatureView(this).also { it.setFeature(feature) }) }
        engagement.track("premium sell page shown: ${args.fullFlowString}")

        // buyClicked does nothing unless the offer is loaded, matching the disabled button.
        findViewById<View>(R.id.buy_button).setOnClickListener { viewModel.buyClicked(this) }
    }

    override fun onStart() {
        super.onStart()
        // Any state but Loaded, Loading and LoadFailed included, disables buy.
        viewModel.getStateStream().subscribe { state ->
            findViewById<View>(R.id.buy_button).isEnabled = state is PremiumSellViewModel.State.Loaded
        }.disposeOnStop()
        viewModel.getEventStream().subscribe { event ->
            when (event) {
                // Not cancelable, so the user must pick retry or back; each button gets this
                // activity and its own index.
                PremiumSellViewModel.Event.LoadFailed -> AlertDialog.Builder(this)
                    .setTitle(R.string.premium_sell_load_failed_title)
                    .setMessage(R.string.premium_sell_load_failed_message)
                    .setPositiveButton(R.string.premium_sell_load_failed_retry, PremiumSellDialogClickListener(0, this))
                    .setNegativeButton(R.string.premium_sell_load_failed_back, PremiumSellDialogClickListener(1, this))
                    .setCancelable(false)
                    .show()
                // The only place RESULT_OK is set; up, back and the dialog's back button leave the
                // default canceled result.
                PremiumSellViewModel.Event.Bought -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                // The state stays Loaded, so the page and its buy button remain usable for another
                // try.
                PremiumSellViewModel.Event.NotBought -> Toast.makeText(this, R.string.premium_purchase_unavailable, Toast.LENGTH_LONG).show()
            }
        }.disposeOnStop()
    }

    /**
     * Up finishes this page and returns to whoever launched it instead of going to a parent
     * screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}

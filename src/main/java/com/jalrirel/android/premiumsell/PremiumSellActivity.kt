package com.jalrirel.android.premiumsell

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import com.jalrirel.android.basepremium.PremiumEngagement
import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.basepremium.PremiumSellFeatureView
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.framework.repository.Response
import com.jalrirel.android.googleplayproducts.external.GooglePlaySubscriptionsHelper
import com.jalrirel.android.inhousesubscription.external.InHouseSubscriptionRepository
import com.jalrirel.android.inhousesubscription.internal.api.InHouseSubscriptionApiRequest.CreateSubscriptionRequest
import com.jalrirel.android.premiumsell.internal.sellpageconfig.SellPageArgs
import com.jalrirel.android.premiumsell.internal.ui.bindings.ActionBarBackButtonBinding
import com.jalrirel.android.premiumsell.internal.ui.views.content.PremiumSellTailoredTopView
import com.jalrirel.android.session.SessionManager

/**
 * The premium sell page. Buying hands the Google Play subscription to the backend and answers
 * RESULT_OK; leaving answers not bought.
 */
class PremiumSellActivity : BaseActivity() {
    private val engagement: PremiumEngagement by instance()
    private val googlePlay: GooglePlaySubscriptionsHelper by instance()
    private val inHouse: InHouseSubscriptionRepository by instance()
    private val sessionManager: SessionManager by instance()

    private val processTracker = ProcessTracker()

    private val backButtonBinding: ActionBarBackButtonBinding = ActionBarBackButtonBinding.WithBackArrow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_sell)
        supportActionBar?.setDisplayHomeAsUpEnabled(backButtonBinding == ActionBarBackButtonBinding.WithBackArrow)

        val args = SellPageArgs(arguments)
        args.feature?.let { findViewById<PremiumSellTailoredTopView>(R.id.tailored_top_view).bindPriorityFeature(it) }
        val features = findViewById<LinearLayout>(R.id.feature_list)
        PremiumFeature.values().forEach { feature -> features.addView(PremiumSellFeatureView(this).also { it.setFeature(feature) }) }
        engagement.track("premium sell page shown: ${args.fullFlowString}")

        findViewById<android.view.View>(R.id.buy_button).setOnClickListener { processTracker.launch { buy() } }
    }

    private suspend fun buy() {
        val purchase = googlePlay.getPurchasedSubscriptions().payload?.firstOrNull()
        val session = sessionManager.getSession()
        val created = purchase != null && session != null &&
            inHouse.createSubscriptionFromGooglePlay(CreateSubscriptionRequest.GooglePlay(session.userId, purchase.sku, purchase.purchaseToken)) is Response.Success
        if (created) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            Toast.makeText(this, R.string.premium_purchase_unavailable, Toast.LENGTH_LONG).show()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}

/*
 * Runs one parts buying flow. On create it shows the vehicle name, creates a buying session for
 * the signed-in user from its arguments, and then fetches each search's products in turn, adding a
 * heading and product rows for each. Checkout sends the current selections with the session id and
 * opens the returned URL in a browser. The load and checkout coroutines run on a ProcessTracker
 * that is closed on destroy.
 */
package com.jalrirel.android.buyparts

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.buyparts.internal.api.BuyPartsRepository
import com.jalrirel.android.buyparts.internal.api.RepoResult
import com.jalrirel.android.buyparts.internal.api.request.CreateSessionRequest
import com.jalrirel.android.buyparts.internal.ui.views.ProductItemView
import com.jalrirel.android.buyparts.internal.ui.views.SelectionsHelper
import com.jalrirel.android.buyparts.models.PartsBuyingSession
import com.jalrirel.android.framework.ProcessTracker
import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.session.SessionManager

/**
 * Opens a parts buying session for the vehicle, lists the products of its searches to choose from,
 * and sends the choice to checkout in the browser.
 */
class BuyPartsActivity : BaseActivity() {
    private val repository: BuyPartsRepository by instance()
    private val sessionManager: SessionManager by instance()
    private val processTracker = ProcessTracker()
    private val selectionsHelper = SelectionsHelper()
    /**
     * Null until the session is created; checkout does nothing before then.
     */
    private var session: PartsBuyingSession? = null

    private val statusText: TextView get() = findViewById(R.id.status_text)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_parts)
        findViewById<TextView>(R.id.vehicle_name_text).text = arguments.getOrThrow<String>("BuyPartsVehicleNameKey")
        findViewById<Button>(R.id.checkout_button).setOnClickListener { checkout() }
        processTracker.launch { loadSession() }
    }

    private suspend fun loadSession() {
        val user = sessionManager.requireSession()
        // Interval miles and cause id are optional; each is taken only when its raw argument is an
        // Int, and is otherwise null.
        val request = CreateSessionRequest(user.userId, user.device.uniqueId, arguments.getOrThrow("BuyPartsVinKey"),
            arguments.getOrThrow("BuyPartsFlowKey"), arguments.raw["BuyPartsIntervalMilesKey"] as? Int, arguments.raw["BuyPartsCauseIDKey"] as? Int)
        val result = repository.createSession(request)
        // On failure the error text is shown and loading stops; returning setText's Unit ends the
        // function.
        if (result !is RepoResult.Successful) return statusText.setText(R.string.network_error_message)
        session = result.payload
        val list = findViewById<LinearLayout>(R.id.parts_container)
        // Searches are fetched one after another. The first failed fetch shows the error and
        // stops, leaving earlier headings and products on screen.
        result.payload.searches.forEachIndexed { position, search ->
            val products = repository.getProductsForSearch(search.id)
            if (products !is RepoResult.Successful) return statusText.setText(R.string.network_error_message)
            list.addView(TextView(this).apply { text = search.query })
            for (product in products.payload) list.addView(ProductItemView(this, selectionsHelper).apply { bind(position, product) })
        }
    }

    private fun checkout() {
        // Taps before the session has loaded are ignored.
        val sessionId = session?.id ?: return
        processTracker.launch {
            // Any result that is not Successful shows the network error text instead of opening a
            // page.
            when (val result = repository.getCheckoutUrl(sessionId, selectionsHelper.selections)) {
                is RepoResult.Successful -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result.payload.toString())))
                else -> statusText.setText(R.string.network_error_message)
            }
        }
    }

    override fun onDestroy() {
        // Closes the tracker that the load and checkout coroutines were launched on.
        processTracker.close()
        super.onDestroy()
    }
}

/*
 * Shows a network-problem screen whose linked text opens the app's support flow for network
 * errors. The fragment supplies its layout, registers itself as the link listener when it starts,
 * and on any link click launches support with the network error topic.
 */
package com.jalrirel.android.main2

import com.craftsmanautoassistant.android.R
import com.jalrirel.android.appsupport.AppSupportLauncher
import com.jalrirel.android.appsupport.NetworkErrorSupportTopic
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.views.HyperlinkTextView
import com.jalrirel.two.R as TwoR

class NetworkIssueFragment: BaseFragment(), HyperlinkTextView.OnLinkClickListener {
    override val layoutId: Int = R.layout.fragment_network_issue
    private val appSupportLauncher: AppSupportLauncher by instance()

    override fun onStart() {
        super.onStart()
        // The text view is looked up by an id from the TwoR resources, not the app's R; view!!
        // throws if the fragment has no view at this point.
        view!!.findViewById<HyperlinkTextView>(TwoR.id.network_connection_text_view).setOnLinkClickListener(this)
    }

    override fun onLinkClick(view: HyperlinkTextView, linkText: String, id: Int) {
        // The link text and id are ignored, so every link opens the same support topic.
        appSupportLauncher.launch(view.context, NetworkErrorSupportTopic)
    }
}

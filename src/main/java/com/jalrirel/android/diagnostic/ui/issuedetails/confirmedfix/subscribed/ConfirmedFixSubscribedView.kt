/*
 * Shows a subscriber's confirmed fixes. startLoadingFixes subscribes to the view model's states,
 * disposed on detach, and then asks the view model to load the issue's fixes.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.confirmedfix.subscribed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.diagnostic.ui.issuedetails.OnViewedNotifiable
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.framework.controller.emptyArguments

/** A subscriber's confirmed fixes for the issue, once loaded. */
class ConfirmedFixSubscribedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr), OnViewedNotifiable {
    /**
     * Built with no arguments; the issue id reaches it only through loadFixes.
     */
    private val viewModel by viewModel<ConfirmedFixSubscribedViewModel> { emptyArguments() }

    /**
     * Created and added while the properties initialize, before init inflates the layout.
     */
    private val contentView = ConfirmedFixContentView(context).also { addView(it) }
    private val noFixesView get() = findViewById<View>(R.id.no_fixes_view)

    init {
        inflate(context, R.layout.view_confirmed_fix_subscribed, this)
    }

    /**
     * Each call adds another subscription. Loading hides both views, Legacy shows the content, and
     * NoFixes shows the empty view.
     */
    fun startLoadingFixes(issueId: Int) {
        disposeOnDetach(viewModel.getStateStream().subscribe { state ->
            contentView.visibility = if (state is ConfirmedFixSubscribedViewModel.State.Legacy) View.VISIBLE else View.GONE
            noFixesView.visibility = if (state == ConfirmedFixSubscribedViewModel.State.NoFixes) View.VISIBLE else View.GONE
            if (state is ConfirmedFixSubscribedViewModel.State.Legacy) contentView.setLegacy(state.mainFix, state.otherFixes)
        })
        viewModel.loadFixes(issueId)
    }

    override fun onViewed() = Unit
}

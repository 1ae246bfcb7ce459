/*
 * Shows a header tailored to one premium feature. The header inflates its layout once, and
 * bindPriorityFeature then fills the title, the subtext and a nested ReviewView from that feature.
 */
package com.jalrirel.android.premiumsell.internal.ui.views.content

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.premiumsell.R

class PremiumSellTailoredTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {
    /**
     * These getters search the view tree on each access, and their declared non-null types assume
     * the inflated layout contains these ids.
     */
    private val titleText: TextView get() = findViewById(R.id.title_text)
    private val subtext: TextView get() = findViewById(R.id.subtext)
    private val reviewView: ReviewView get() = findViewById(R.id.review_view)

    init {
        inflate(context, R.layout.view_premium_sell_tailored_top, this)
    }

    /**
     * Each call overwrites all three parts, so binding a different feature later fully replaces
     * the previous one; the title and subtext come from the feature's own conversions using this
     * view's context.
     */
    fun bindPriorityFeature(priorityFeature: PremiumFeature) {
        titleText.text = priorityFeature.toTitle(context)
        subtext.text = priorityFeature.toSubtext(context)
        reviewView.bindPremiumFeature(priorityFeature)
    }
}

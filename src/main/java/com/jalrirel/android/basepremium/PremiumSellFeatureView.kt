/*
 * Shows one premium feature as an icon, a header and a subtext inside a custom view. The view
 * inflates its layout at construction. setFeature then picks a fixed resource triple for the given
 * PremiumFeature and writes it into the child views. The title and subtext ids match those used by
 * PremiumFeature.toTitle and toSubtext, so the two files must change together.
 */
package com.jalrirel.android.basepremium

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.jalrirel.android.framework.controller.BaseCustomView

class PremiumSellFeatureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0 ) : BaseCustomView(context, attrs, defStyleAttr) {
    /**
     * Holds resource ids only, not loaded text or drawables, so one instance can be shared by
     * every view.
     */
    data class PremiumFeatureListItem(
        @DrawableRes
        val imageRes: Int,
        @StringRes
        val headerTextRes: Int,
        @StringRes
        val subtextRes: Int,
    )

    /**
     * Defines one shared item per feature; setFeature is the only shown code that chooses among
     * them.
     */
    object ListItems {
        val hotlineListItem = PremiumFeatureListItem(
            R.drawable.premium_icon_mechanic_hotline,
            R.string.mechanic_hotline_title,
            R.string.premium_sell_page_mechanic_hotline_subtext
        )
        val confirmedFixListItem = PremiumFeatureListItem(
            R.drawable.premium_icon_confirmed_fix,
            R.string.confirmed_fix_title,
            R.string.premium_sell_page_confirmed_fix_subtext
        )
        val emissionsReadinessListItem = PremiumFeatureListItem(
            R.drawable.premium_icon_emissions_readiness,
            R.string.emissions_precheck_title,
            R.string.premium_sell_page_emissions_readiness_subtext
        )
        val issueForecastListItem = PremiumFeatureListItem(
            R.drawable.premium_icon_issue_forecast,
            R.string.issue_forecast_title,
            R.string.premium_sell_page_issue_forecast_subtext
        )
        val issueFrequencyListItem = PremiumFeatureListItem(
            R.drawable.premium_icon_issue_frequency,
            R.string.issue_frequency_title,
            R.string.premium_sell_page_issue_frequency_subtext
        )
        val incidentHistory = PremiumFeatureListItem(
            R.drawable.incident_history_premium_sell_icon,
            R.string.incident_history_title,
            R.string.premium_select_incident_history_subtext
        )
    }

    /**
     * Each getter runs findViewById on every access rather than caching. It resolves only after
     * init has inflated the layout containing these ids.
     */
    private val headerText: TextView get() = findViewById<TextView>(R.id.header_text)
    private val iconImage: AppCompatImageView get() = findViewById<AppCompatImageView>(R.id.icon_image)
    private val subtext: TextView get() = findViewById<TextView>(R.id.subtext)

    /**
     * Inflation attaches the layout's children to this view. Width is set to fill the parent and
     * height to wrap the content.
     */
    init {
        View.inflate(context, R.layout.view_premium_sell_feature, this)
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    /**
     * Selects the item with an exhaustive when, so a new PremiumFeature constant will not compile
     * until it has an item. It then sets the icon and both texts, replacing whatever an earlier
     * call showed.
     */
    fun setFeature(feature: PremiumFeature) {
        val listItem = when (feature) {
            PremiumFeature.HOTLINE -> ListItems.hotlineListItem
            PremiumFeature.EMISSIONS_PRECHECK -> ListItems.emissionsReadinessListItem
            PremiumFeature.ISSUE_FREQUENCY -> ListItems.issueFrequencyListItem
            PremiumFeature.ISSUE_FORECAST -> ListItems.issueForecastListItem
            PremiumFeature.IDENTIFIX -> ListItems.confirmedFixListItem
            PremiumFeature.INCIDENT_HISTORY -> ListItems.incidentHistory
        }
        iconImage.setImageResource(listItem.imageRes)
        // Loads the text from resources at call time, so it reflects the Context's current
        // configuration.
        headerText.text = context.getString(listItem.headerTextRes)
        subtext.text = context.getString(listItem.subtextRes)
    }

    companion object {
    }
}

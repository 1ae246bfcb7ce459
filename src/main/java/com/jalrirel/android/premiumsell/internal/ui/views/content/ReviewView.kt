/*
 * Shows a customer review for a premium feature. The view inflates its own layout when it is
 * constructed. bindPremiumFeature then picks a reviewer picture and a matching review text for the
 * given feature. Call the bind method after construction, because until then the view shows only
 * the layout's defaults.
 */
package com.jalrirel.android.premiumsell.internal.ui.views.content

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jalrirel.android.basepremium.PremiumFeature
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.premiumsell.R

class ReviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    /**
     * Looked up on each access rather than cached, which works because init has already inflated
     * the layout that holds these ids.
     */
    private val personImage: AppCompatImageView
        get() = findViewById(R.id.person_image)
    private val reviewText: TextView
        get() = findViewById(R.id.review_text)

    init {
        inflate(context, R.layout.view_review, this)
    }

    /**
     * Both when expressions list every case with no else, so adding a PremiumFeature value stops
     * compilation here until that value gets an image and a text.
     */
    fun bindPremiumFeature(feature: PremiumFeature) {
        personImage.setImageResource(
            when (feature) {
                PremiumFeature.HOTLINE -> R.drawable.review_woman1
                PremiumFeature.EMISSIONS_PRECHECK -> R.drawable.review_man2
                PremiumFeature.ISSUE_FREQUENCY -> R.drawable.review_woman3
                PremiumFeature.ISSUE_FORECAST -> R.drawable.review_woman2
                // IDENTIFIX and INCIDENT_HISTORY share the same reviewer image and text.
                PremiumFeature.IDENTIFIX -> R.drawable.review_man1
                PremiumFeature.INCIDENT_HISTORY -> R.drawable.review_man1
            }
        )
        reviewText.text = resources.getString(
            when (feature) {
                PremiumFeature.HOTLINE -> R.string.review_woman1
                PremiumFeature.EMISSIONS_PRECHECK -> R.string.review_man2
                PremiumFeature.ISSUE_FREQUENCY -> R.string.review_woman3
                PremiumFeature.ISSUE_FORECAST -> R.string.review_woman2
                PremiumFeature.IDENTIFIX -> R.string.review_man1
                PremiumFeature.INCIDENT_HISTORY -> R.string.review_man1
            }
        )
    }
}

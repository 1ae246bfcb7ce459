/*
 * Adds five buttons labelled with the review_stars string. A click passes 1 to 5 to whatever
 * selectedListener holds at that moment.
 */
package com.jalrirel.android.reviewflow.stars

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.craftsmanautoassistant.android.R

/**
 * Five star buttons; picking one reports how many stars.
 */
class FiveStarsView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * A no-op by default, so clicks made before a listener is set are ignored.
     */
    var selectedListener: (Int) -> Unit = {}

    init {
        for (stars in 1..5) {
            addView(Button(context).apply {
                text = context.getString(R.string.review_stars, stars)
                setOnClickListener { selectedListener(stars) }
            })
        }
    }
}

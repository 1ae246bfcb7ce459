/*
 * Shows one wear item tile, with a title and icon taken from a style and a footer whose color and
 * label come from health data. The layout is inflated into this view in init. Each child property
 * calls findViewById on every read, so the bind methods work only after construction and look
 * their views up again each time.
 */
package com.jalrirel.android.wearitems.selector

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.wearitems.models.HealthColor
import com.jalrirel.android.data.models.bindTo

class SelectorItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val image: AppCompatImageView
        get() = findViewById(R.id.wear_item_image)

    private val footerFrame: FrameLayout
        get() = findViewById(R.id.bottom_frame)

    private val bottomText: TextView
        get() = findViewById(R.id.bottom_text)

    private val titleText: TextView
        get() = findViewById(R.id.title_text)

    init {
        inflate(context, R.layout.view_wear_item, this)
        // Because it is set after inflation, this replaces any background supplied through the
        // attributes.
        background = ContextCompat.getDrawable(context, R.drawable.background_white_rounded_corners)
    }

    fun bindStyle(style: SelectorItemViewStyle) {
        titleText.text = titleText.context.resources.getString(style.titleRes)
        style.iconType.bindTo(image)
    }

    fun bindHealthData(data: HealthData) {
        // Each of the three health colors maps to its own footer background drawable.
        footerFrame.background = ContextCompat.getDrawable(footerFrame.context, when (data.healthColor) {
            HealthColor.GREEN -> R.drawable.background_green_wear_item_bottom
            HealthColor.YELLOW -> R.drawable.background_yellow_wear_item_bottom
            HealthColor.RED -> R.drawable.background_red_wear_item_bottom
        })

        bottomText.text = bottomText.context.let { ctx ->
            if (data.healthPercentage != null) {
                ctx.resources.getString(R.string.percentage, data.healthPercentage)
            } else {
                ctx.resources.getString(when (data.healthColor) {
                    HealthColor.GREEN -> R.string.ok
                    HealthColor.YELLOW -> R.string.caution
                    HealthColor.RED -> R.string.replace
                })
            }
        }
    }
}

/*
 * Shows two freeze-frame measurements side by side, each as a name and a value rendered in one
 * shared format type. A null measurement, or one with no format for that type, leaves its text
 * empty.
 */
package com.jalrirel.android.diagnostic.ui.issuedetails.advanceddata.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.craftsmanautoassistant.android.R
import com.jalrirel.android.freezeframes.models.FreezeFrame

class MeasurementItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Each access looks the child up again rather than caching it. The layout holding these ids
     * must already be inside this view, or the non-null TextView type fails at access.
     */
    private val leftTitle: TextView
        get() = findViewById(R.id.left_title)

    private val leftValue: TextView
        get() = findViewById(R.id.left_value)

    private val rightTitle: TextView
        get() = findViewById(R.id.right_title)

    private val rightValue: TextView
        get() = findViewById(R.id.right_value)

    fun setMeasurement(
        measurementLeft: FreezeFrame.Measurement?,
        measurementRight: FreezeFrame.Measurement?,
        unit: FreezeFrame.Format.Type
    ) {
        leftTitle.text = measurementLeft?.name ?: ""
        // If the format map has no entry for unit, the title still shows but the value is blank.
        leftValue.text = measurementLeft?.formats?.get(unit)?.toString() ?: ""

        rightTitle.text = measurementRight?.name ?: ""
        rightValue.text = measurementRight?.formats?.get(unit)?.toString() ?: ""
    }
}

/*
 * Shows a three-segment picker for an oil-change mileage interval: half, exactly, and one and a
 * half times a recommended mileage. The bind method computes the three values and assigns them to
 * properties whose setters write formatted text into the inflated TextViews and attach click
 * handlers. It then picks the starting segment by comparing an existing replacement's interval
 * with the recommendation. A click restyles the segments through the selection setter and passes
 * that segment's mileage to the registered listener, while selectedMileage reads the current
 * choice back. The layout is inflated in init before any setter can run, because every setter
 * looks its views up by id.
 */
package com.jalrirel.android.wearitems.ui.oil.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.presenters.MileageFormatter
import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.models.OilReplacement
import org.kodein.di.generic.instance

class OilMileageIntervalSelectView @JvmOverloads constructor(
                                                    context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) :
        BaseCustomView(context, attrs, defStyleAttr) {

    private val mileageFormatter: MileageFormatter by dependencyProvider.instance()

    /**
     * A null assignment returns early, so the segment keeps its earlier text and click handler.
     * The click lambda captures the assigned value, and a new assignment replaces the previous
     * handler.
     */
    private var lowInterval: Int? = null
        set(value) {
            if(value == null) return

            findViewById<TextView>(R.id.low_interval).text = toFormattedMileage(value)

            findViewById<TextView>(R.id.low_interval).setOnClickListener {
                selection = Selection.LOW
                // The listener is read at click time, so a listener registered after bind still
                // receives clicks.
                listener?.onSelected(value)
            }

            field = value
        }

    private var middleInterval: Int? = null
        set(value) {
            if(value == null) return

            findViewById<TextView>(R.id.middle_interval).text = toFormattedMileage(value)

            findViewById<TextView>(R.id.middle_interval).setOnClickListener {
                selection = Selection.MIDDLE
                listener?.onSelected(value)
            }

            field = value
        }

    private var highInterval: Int? = null
        set(value) {
            if(value == null) return

            findViewById<TextView>(R.id.high_interval).text = toFormattedMileage(value)

            findViewById<TextView>(R.id.high_interval).setOnClickListener {
                selection = Selection.HIGH
                listener?.onSelected(value)
            }

            field = value
        }

    /**
     * Every segment is reset to its unselected drawable and primary text colour before one is
     * highlighted, so only one segment looks selected. A null assignment leaves the styling as it
     * was.
     */
    private var selection: Selection? = null
        set(value) {
            if(value == null) return

            findViewById<TextView>(R.id.low_interval).background = ContextCompat.getDrawable(context, R.drawable.mileage_interval_select_background_left_unselected)
            findViewById<TextView>(R.id.low_interval).setTextColor(getColor(R.color.app_primary_color))


            findViewById<TextView>(R.id.middle_interval).background = context.getDrawable(R.drawable.mileage_interval_select_background_center_unselected)
            findViewById<TextView>(R.id.middle_interval).setTextColor(getColor(R.color.app_primary_color))

            findViewById<TextView>(R.id.high_interval).background = context.getDrawable(R.drawable.mileage_interval_select_background_right_unselected)
            findViewById<TextView>(R.id.high_interval).setTextColor(getColor(R.color.app_primary_color))

            when(value) {
                Selection.LOW -> {
                    findViewById<TextView>(R.id.low_interval).background = context.getDrawable(R.drawable.mileage_interval_select_background_left_selected)
                    findViewById<TextView>(R.id.low_interval).setTextColor(getColor(R.color.white))
                }
                Selection.HIGH -> {
                    findViewById<TextView>(R.id.high_interval).background = context.getDrawable(R.drawable.mileage_interval_select_background_right_selected)
                    findViewById<TextView>(R.id.high_interval).setTextColor(getColor(R.color.white))
                }
                Selection.MIDDLE -> {
                    findViewById<TextView>(R.id.middle_interval).background = context.getDrawable(R.drawable.mileage_interval_select_background_center_selected)
                    findViewById<TextView>(R.id.middle_interval).setTextColor(getColor(R.color.white))
                }
            }

            field = value
        }

    private var listener: OnSelectedListener? = null

    enum class Selection {
        LOW,
        MIDDLE,
        HIGH
    }

    init {
        inflate(context, R.layout.view_oil_mileage_interval_select, this)
    }

    /**
     * With 5000 recommended miles the segments read 2500, 5000 and 7500, and the middle one is
     * selected when there is no replacement. Setting the selection here does not notify the
     * listener.
     */
    fun bind(recommendedOilChangeMiles: Int, replacement: OilReplacement?) {

        middleInterval = recommendedOilChangeMiles

        // toInt truncates the product, so 3001 gives 1500 for the low segment and 4501 for the
        // high one.
        lowInterval = (recommendedOilChangeMiles * INTERVAL_FACTOR_LOW).toInt()
        highInterval = (recommendedOilChangeMiles * INTERVAL_FACTOR_HIGH).toInt()

        // If we have a current oil replacement set that value
        selection = when (replacement) {
            null -> Selection.MIDDLE
            else -> when {
                replacement.mileageInterval == recommendedOilChangeMiles -> Selection.MIDDLE
                // The stored interval is compared only with the recommendation, not with the
                // segment values. For example, 6000 against a recommendation of 5000 selects HIGH
                // even though that segment shows 7500.
                replacement.mileageInterval > recommendedOilChangeMiles -> Selection.HIGH
                else -> Selection.LOW
            }
        }

    }

    // Convenience to fetch a color resource
    fun getColor(res: Int) = ContextCompat.getColor(context.applicationContext, res)

    /**
     * Throws IllegalStateException until bind has set a selection. Afterwards it returns the value
     * stored for the highlighted segment.
     */
    val selectedMileage: Int
        get() = when(selection ?: throw IllegalStateException("No OilReplacement bound!!")) {
            Selection.LOW -> lowInterval ?: throw IllegalStateException("No OilReplacement set!!")
            Selection.MIDDLE -> middleInterval ?: throw IllegalStateException("No OilReplacement set!!")
            Selection.HIGH -> highInterval ?: throw IllegalStateException("No OilReplacement set!!")
        }

    /**
     * Only one listener is held, so each call replaces the previous block.
     */
    fun setOnSelectedListener(block: (selectedInterval: Int) -> Unit) {
        listener = object : OnSelectedListener {
            override fun onSelected(intervalValue: Int) {
                block(intervalValue)
            }
        }
    }

    /**
     * Always formats the value as a bare number in miles.
     */
    fun toFormattedMileage(intervalValue: Int): String =
            mileageFormatter.format(intervalValue.toDouble(), MileageFormatter.Unit.MILES, MileageFormatter.Format.NUMBER_ONLY)

    interface OnSelectedListener {
        fun onSelected(intervalValue: Int)
    }

    companion object {
        /**
         * Multipliers applied to the recommended mileage to produce the low and high segments.
         */
        private const val INTERVAL_FACTOR_LOW = .5
        private const val INTERVAL_FACTOR_HIGH = 1.5
    }

}

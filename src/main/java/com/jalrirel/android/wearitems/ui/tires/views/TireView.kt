/*
 * Displays one tire's tread wear inside this FrameLayout, using the item_tire layout. The init
 * block inflates that layout first, so the child-view getters can only find views after it has
 * run. setTireTreadWear fills in the date, percentage and colour, hides the question mark, shows
 * the warning only for red health, and sizes the seek bar's colour fill to the percentage.
 */
package com.jalrirel.android.wearitems.ui.tires.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ScaleDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.models.HealthColor
import com.jalrirel.android.wearitems.models.TireTread
import java.text.NumberFormat
import java.util.Locale
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class TireView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each getter calls findViewById on every access rather than caching the view.
     */
    private val seek_bar get() = findViewById<View>(R.id.seek_bar)
    private val date get() = findViewById<TextView>(R.id.date)
    private val percentage get() = findViewById<TextView>(R.id.percentage)
    private val question_mark get() = findViewById<View>(R.id.question_mark)
    private val warning get() = findViewById<View>(R.id.warning)

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.item_tire, this, true)
        // The bar only displays wear; disabling it stops the user from changing it.
        seek_bar.isEnabled = false
    }

    fun setTireTreadWear(tireTreadWear: TireTread) {
        // With null health nothing is updated, so the view keeps whatever it showed before.
        if (tireTreadWear.health != null) {
            // Fixed US locale and UTC make the date read the same on every device; only the date
            // is shown, without the time.
            date.text = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
                .withLocale(Locale.US)
                .withZone(ZoneOffset.UTC)
                .format(tireTreadWear.measuredAt)
                .substringBefore(' ')
            // Percent is on a 0 to 100 scale, so 75 becomes 0.75 and formats as 75% in the default
            // locale, unlike the fixed US date.
            percentage.text = NumberFormat.getPercentInstance()
                .format(tireTreadWear.health.percent / 100.0)
            question_mark.visibility = View.GONE
            // Any other colour falls back to R.color.green rather than a transparent variant.
            val newColor = ContextCompat.getColor(
                context,
                when (tireTreadWear.health.color) {
                    HealthColor.GREEN -> R.color.green_transparent
                    HealthColor.YELLOW -> R.color.yellow_transparent
                    HealthColor.RED -> R.color.red_transparent
                    else -> R.color.green
                }
            )
            percentage.setTextColor(newColor)
            warning.visibility = if (tireTreadWear.health.color == HealthColor.RED) View.VISIBLE else View.GONE

            // With width scale 0 and height scale 1 the fill grows from the bottom, so 75 percent
            // gives level 7500 and colours the lower three quarters of the bar.
            seek_bar.background = ScaleDrawable(
                ColorDrawable(newColor),
                Gravity.BOTTOM,
                0f,
                1f
            ).apply {
                // Drawable levels run from 0 to 10000, so scale the percentage onto that range
                level = (tireTreadWear.health.percent * 10000f / 100f).toInt()
            }
        }
    }
}

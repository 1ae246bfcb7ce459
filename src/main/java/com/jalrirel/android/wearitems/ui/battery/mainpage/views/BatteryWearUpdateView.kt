/*
 * Custom LinearLayout that inflates its layout into itself and shows one battery response. Both
 * public bind methods go through one private bind that sets the title and button text, switches
 * between the value text and a network error view, and colours the value by health. Click handlers
 * are attached separately with onButtonClick and onNetworkErrorRetry, and binding does not replace
 * them.
 */
package com.jalrirel.android.wearitems.ui.battery.mainpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.WearItemsRepoResponse
import com.jalrirel.android.wearitems.models.BatteryReplacement
import com.jalrirel.android.wearitems.models.BatteryRestingVoltage
import com.jalrirel.android.wearitems.models.HealthColor
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.util.Locale

/**
 * One battery record on the battery page: what was last recorded, in its health colour, with the
 * button that records a new one, or a retry when the record could not be loaded.
 */
class BatteryWearUpdateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This uses the localized MEDIUM date style for the locale in effect when the view is created.
     */
    private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    init {
        orientation = VERTICAL
        // Inflating with this view as root adds the layout's children directly, which the
        // findViewById calls below depend on.
        View.inflate(context, R.layout.view_battery_wear_update, this)
    }

    fun bindReplacedResponse(response: WearItemsRepoResponse<BatteryReplacement>) = bind(response, R.string.battery_replaced_title, R.string.battery_replaced_button) {
        // replacedAt is a LocalDate, so it formats directly with no zone.
        context.getString(R.string.battery_replaced_value, dateFormatter.format(it.replacedAt)) to it.healthColor
    }

    fun bindRestingVoltageResponse(response: WearItemsRepoResponse<BatteryRestingVoltage>) = bind(response, R.string.battery_resting_voltage_title, R.string.battery_resting_voltage_button) {
        // A localized date formatter cannot format an Instant, so measuredAt is first placed in
        // the system zone; 12.64 volts shows as "12.6", with the locale's decimal separator.
        context.getString(R.string.battery_resting_voltage_value, String.format(Locale.getDefault(), "%.1f", it.voltage),
            dateFormatter.format(it.measuredAt.atZone(ZoneId.systemDefault()))) to it.healthColor
    }

    /**
     * The same button is relabelled by each bind, so this handler fires for whichever record the
     * view shows.
     */
    fun onButtonClick(block: () -> Unit) = findViewById<Button>(R.id.date_select_button).setOnClickListener { block() }

    fun onNetworkErrorRetry(block: () -> Unit) = findViewById<Button>(R.id.retry_button).setOnClickListener { block() }

    private fun <T> bind(response: WearItemsRepoResponse<T>, title: Int, button: Int, describe: (T) -> Pair<String, HealthColor>) {
        findViewById<TextView>(R.id.title_text).setText(title)
        findViewById<Button>(R.id.date_select_button).setText(button)
        val value = findViewById<TextView>(R.id.value_text)
        // Only a RepoError counts as an error; NotFound still shows the value text.
        val isError = response is WearItemsRepoResponse.Unsuccessful.RepoError
        findViewById<View>(R.id.network_error_view).visibility = if (isError) View.VISIBLE else View.GONE
        // The value and the error view are never visible together.
        value.visibility = if (isError) View.GONE else View.VISIBLE
        when (response) {
            is WearItemsRepoResponse.Successful -> {
                val (text, color) = describe(response.payload)
                value.text = text
                value.setTextColor(ContextCompat.getColor(context, when (color) {
                    HealthColor.GREEN -> R.color.green
                    HealthColor.YELLOW -> R.color.yellow
                    HealthColor.RED -> R.color.red
                }))
            }
            else -> value.setText(R.string.battery_not_recorded)
        }
    }
}

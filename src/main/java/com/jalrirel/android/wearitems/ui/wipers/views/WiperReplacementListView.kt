/*
 * Shows a vehicle's wiper replacements as a vertical list with one row per position, plus an add
 * button. Callers register click callbacks with onAddWiperClicked and onUpdateWiperClicked, then
 * pass data to setReplacements. That call merges the data into a position-keyed map, which the
 * inner adapter reads by row index. Rows with a replacement show its date on the button that
 * matches its health colour, plus a relative age; rows without one are handed to the item view's
 * setBlank. The add button's listener is attached only when the view is attached to a window.
 */
package com.jalrirel.android.wearitems.ui.wipers.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalrirel.android.wearitems.R
import com.jalrirel.android.wearitems.models.WiperReplacement

import java.util.Calendar
import java.util.Locale

import org.ocpsoft.prettytime.PrettyTime
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

import com.jalrirel.android.core.R as CoreR

class WiperReplacementListView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var addListener: AddWiperClickListener? = null
    private var updateListener: UpdateWiperClickListener? = null
    /**
     * Insertion order is kept, so the two front positions always come first and appear as rows
     * even with no data; positions added later are appended after them.
     */
    private val replacementsMap = linkedMapOf<WiperReplacement.Position, WiperReplacement?>(
            WiperReplacement.Position.FRONT_DRIVER_SIDE to null,
            WiperReplacement.Position.FRONT_PASSENGER_SIDE to null)

    init {
        View.inflate(context, R.layout.view_wiper_replacement_list, this)
    }

    /**
     * The click handler reads addListener when clicked, so the add callback may be registered
     * before or after attachment.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<Button>(R.id.add_wiper_button).setOnClickListener {
            addListener?.addWiperClicked()
        }
    }

    /**
     * The available positions are computed on each click, not at registration, so they reflect the
     * latest setReplacements call.
     */
    fun onAddWiperClicked(block: (availablePositions: List<WiperReplacement.Position>) -> Unit) {
        addListener = object : AddWiperClickListener {
            override fun addWiperClicked() {
                block(positionsAvailableForSelect)
            }
        }
    }

    fun onUpdateWiperClicked(block: (position: WiperReplacement.Position) -> Unit) {
        updateListener = object : UpdateWiperClickListener {
            override fun updateWiperClicked(position: WiperReplacement.Position) {
                block(position)
            }
        }
    }

    /**
     * Entries are written into the existing map: a replacement overwrites the value for its
     * position, and if two share a position the later one in the list wins. The map is not
     * cleared, so positions from earlier calls stay. A new adapter is built on every call.
     */
    fun setReplacements(replacements: List<WiperReplacement>) {
        replacements.associateByTo(replacementsMap) { it.position }

        findViewById<RecyclerView>(R.id.replacements_recycler).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.replacements_recycler).adapter = ReplacementsAdapter(replacementsMap)

        // The add button is hidden once every enum position has a key in the map.
        if (positionsAvailableForSelect.isEmpty()) {
            findViewById<Button>(R.id.add_wiper_button).visibility = View.GONE
        }
    }

    /**
     * Because the two front positions are seeded as keys, they never appear in this list.
     */
    private val positionsAvailableForSelect get() =
        WiperReplacement.Position.values().filter { it !in replacementsMap.keys }.toList()

    private interface AddWiperClickListener {
        fun addWiperClicked()
    }

    private interface UpdateWiperClickListener {
        fun updateWiperClicked(position: WiperReplacement.Position)
    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class ReplacementsAdapter(private val replacements: LinkedHashMap<WiperReplacement.Position, WiperReplacement?>) : RecyclerView.Adapter<ViewHolder>()  {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(WiperReplacementItemView(parent.context))
        }

        override fun getItemCount(): Int {
            return replacements.count()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // elementAt walks the entries from the start, so binding row n costs n steps; row
            // order follows the map's insertion order.
            val (replacementPosition, replacement) = replacements.entries.elementAt(position)
            val view = holder.itemView as WiperReplacementItemView
            // The callback receives the map key, which is set for blank rows too.
            view.onUpdateClicked {
                updateListener?.updateWiperClicked(replacementPosition)
            }

            if (replacement != null) {
                val context = this@WiperReplacementListView.context
                view.findViewById<TextView>(R.id.wiper_position_text).text = context.getString(replacement.position.displayNameRes)
                // Exactly one of the three health buttons is then made visible, and it carries the
                // replacement date in the short localized format.
                view.setAllButtonsGone()
                val button = when (replacement.healthColor) {
                    WiperReplacement.HealthColor.GREEN -> view.findViewById<Button>(R.id.button_green)
                    WiperReplacement.HealthColor.YELLOW -> view.findViewById<Button>(R.id.button_yellow)
                    WiperReplacement.HealthColor.RED -> view.findViewById<Button>(R.id.button_red)
                }
                button.visibility = View.VISIBLE
                button.text = replacement.replacedAt.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))

                view.findViewById<TextView>(R.id.relative_time_text).apply {
                    visibility = View.VISIBLE
                    val replacedAt = replacement.replacedAt
                    val locale = Locale.getDefault()
                    // "Today" for a same-day replacement, otherwise a relative phrase at the current time of day
                    text = if (replacedAt.until(LocalDate.now()).isZero) {
                        context.getString(CoreR.string.today)
                    } else {
                        // until yields a Period that is zero only for today's date. Pairing the
                        // replacement date with the current time of day makes PrettyTime measure
                        // whole days back from now.
                        val atThisTime = LocalDateTime.of(replacedAt, LocalTime.now())
                        // Calendar months are zero-based while monthValue runs from 1 to 12, hence
                        // the minus one: March has monthValue 3 and is stored as 2. Seconds keep
                        // getInstance's current value.
                        PrettyTime(locale).format(Calendar.getInstance().apply {
                            set(atThisTime.year, atThisTime.monthValue - 1, atThisTime.dayOfMonth,
                                    atThisTime.hour, atThisTime.minute)
                        }.time)
                    }
                    // The relative-time text takes the same colour as the chosen button.
                    val color = when (replacement.healthColor) {
                        WiperReplacement.HealthColor.GREEN -> R.color.green
                        WiperReplacement.HealthColor.YELLOW -> R.color.yellow
                        WiperReplacement.HealthColor.RED -> R.color.red
                    }
                    setTextColor(ContextCompat.getColor(context, color))
                }
            } else {
                view.setBlank(replacementPosition)
            }
        }

    }
}

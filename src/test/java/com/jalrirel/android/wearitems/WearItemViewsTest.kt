/*
 * Exercises three wear-item views on their own inside a plain FragmentActivity. It covers the oil
 * interval picker's choices and listener, a red tire's date, percentage and warning, and the wiper
 * list's add button and per-row callbacks.
 */
package com.jalrirel.android.wearitems

import androidx.fragment.app.FragmentActivity
import android.view.View
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalrirel.android.wearitems.models.HealthColor
import com.jalrirel.android.wearitems.models.OilReplacement
import com.jalrirel.android.wearitems.models.TireTread
import com.jalrirel.android.wearitems.models.WiperReplacement
import com.jalrirel.android.wearitems.models.WiperReplacement.Position
import com.jalrirel.android.wearitems.ui.oil.views.OilMileageIntervalSelectView
import com.jalrirel.android.wearitems.ui.tires.views.TireView
import com.jalrirel.android.wearitems.ui.wipers.views.WiperReplacementListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class WearItemViewsTest {
    private val activity: FragmentActivity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Test
    fun `the oil interval picker offers half, once and one and a half the recommendation`() {
        val view = OilMileageIntervalSelectView(activity)
        val picked = mutableListOf<Int>()
        view.setOnSelectedListener { picked += it }
        // With a recommendation of 5000, the choices are 2500, 5000 and 7500, and binding this
        // replacement leaves 7500 selected.
        view.bind(5000, OilReplacement("1FTFW1ET5DFC10312", Instant.now(), 7000, 47_000, HealthColor.GREEN))
        assertEquals(7500, view.selectedMileage)

        view.findViewById<TextView>(R.id.low_interval).performClick()
        // Binding did not call the listener: picked holds only the clicked 2500.
        assertEquals(listOf(2500), picked)
        assertEquals(2500, view.selectedMileage)
    }

    @Test
    fun `a worn tire shows its percentage and a warning`() {
        val view = TireView(activity)
        view.setTireTreadWear(TireTread("1FTFW1ET5DFC10312", 1, Instant.parse("2024-03-05T10:00:00Z"), 3.0, HealthColor.RED,
            TireTread.Health(12, HealthColor.RED)))
        // The date prints in the default locale's short form, so 2024-03-05 becomes 3/5/24. The
        // health's 12 shows as 12%.
        assertEquals("3/5/24" to "12%", view.findViewById<TextView>(R.id.date).text.toString() to view.findViewById<TextView>(R.id.percentage).text.toString())
        // A red health shows the warning and hides the question mark.
        assertEquals(View.VISIBLE to View.GONE, view.findViewById<View>(R.id.warning).visibility to view.findViewById<View>(R.id.question_mark).visibility)
    }

    @Test
    fun `the wiper list offers the rear wiper until it is replaced, then shows it in its colour`() {
        val view = WiperReplacementListView(activity)
        // Set as the activity's content so its RecyclerView gets laid out when the looper idles.
        activity.setContentView(view)
        val offered = mutableListOf<List<Position>>()
        val updated = mutableListOf<Position>()
        view.onAddWiperClicked { offered += it }
        view.onUpdateWiperClicked { updated += it }
        view.setReplacements(emptyList())
        view.findViewById<Button>(R.id.add_wiper_button).performClick()
        // With nothing replaced, the add button offers only REAR.
        assertEquals(listOf(listOf(Position.REAR)), offered)

        view.setReplacements(listOf(WiperReplacement("1FTFW1ET5DFC10312", Position.REAR, Instant.now(), LocalDate.now(),
            WiperReplacement.HealthColor.YELLOW)))
        // Idled so the adapter's change is laid out before the rows are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Once the rear wiper has a replacement, the add button is gone.
        assertEquals(View.GONE, view.findViewById<Button>(R.id.add_wiper_button).visibility)
        // The rear wiper's row is the third child of the recycler.
        val rear = view.findViewById<RecyclerView>(R.id.replacements_recycler).getChildAt(2)
        assertEquals("Today", rear.findViewById<TextView>(R.id.relative_time_text).text.toString())
        // The yellow button on an existing row reports an update for that row's position, not an
        // add.
        rear.findViewById<Button>(R.id.button_yellow).performClick()
        assertEquals(listOf(Position.REAR), updated)
    }
}

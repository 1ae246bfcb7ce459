/*
 * Binds the injected indicator list to a grid whose adapter reads each cell's icon and name by
 * position; a tap opens a dialog showing that entry's icon, name and details.
 */
package com.jalrirel.android.indicatorlibrary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseActivity

/**
 * A grid of dashboard lights; tapping one tells what it means.
 */
class IndicatorLibraryActivity : BaseActivity() {

    private val indicatorLibrary: IndicatorLibrary by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_indicator_library)
        setTitle(R.string.indicator_library_activity_title)
        // Read once, so the adapter and the click listener index the same list.
        val indicators = indicatorLibrary.indicators
        findViewById<GridView>(R.id.indicator_library_grid_view).apply {
            adapter = object : BaseAdapter() {
                override fun getCount() = indicators.size
                override fun getItem(position: Int) = indicators[position]
                // The position doubles as the id, which holds while the list stays fixed.
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                    (convertView ?: layoutInflater.inflate(R.layout.item_indicator_library, parent, false)).apply {
                        findViewById<ImageView>(R.id.item_indicator_library_image).setImageResource(indicators[position].image)
                        // name is a string resource id, so this setText overload loads the text.
                        findViewById<TextView>(R.id.item_indicator_library_text).setText(indicators[position].name)
                    }
            }
            setOnItemClickListener { _, _, position, _ -> showDetails(indicators[position]) }
        }
    }

    private fun showDetails(indicator: IndicatorLibrary.Indicator) {
        // Null root, since the dialog view has no parent yet.
        val view = layoutInflater.inflate(R.layout.dialog_indicator_library, null).apply {
            findViewById<ImageView>(R.id.dialog_indicator_library_image).setImageResource(indicator.image)
            findViewById<TextView>(R.id.dialog_indicator_library_text).setText(indicator.name)
            findViewById<TextView>(R.id.dialog_indicator_library_details_text).setText(indicator.details)
        }
        // A null listener still lets the OK button close the dialog.
        AlertDialog.Builder(this).setView(view).setPositiveButton(R.string.ok, null).show()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, IndicatorLibraryActivity::class.java))
        }
    }
}

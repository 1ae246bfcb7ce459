/*
 * Shows the attributes of a step as radio buttons in a scrolling group and reports the one picked.
 * Each button's view id is its index in the current list, so a checked id maps straight back to an
 * attribute; setAttributes rebuilds the buttons and drops the old choice. Setting selectedItem to
 * a value that is not in the list checks index -1, which clears the choice.
 */
package com.jalrirel.android.completevindetails.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import com.jalrirel.android.completevindetails.models.VehicleAttribute

/**
 * A single-choice list of the attributes of one step.
 */
class VehicleAttributeSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    /**
     * The group is the scroll view's only child, added when the view is built.
     */
    private val group = RadioGroup(context).also { addView(it) }
    private var attributes: List<VehicleAttribute> = emptyList()
    private var itemSelectedListener: (VehicleAttribute) -> Unit = {}

    init {
        // Clearing the check reports id -1, for which getOrNull gives null, so the listener hears
        // only real picks.
        group.setOnCheckedChangeListener { _, checkedId ->
            attributes.getOrNull(checkedId)?.let { itemSelectedListener(it) }
        }
    }

    /** Throws while nothing is chosen. */
    var selectedItem: VehicleAttribute
        get() = attributes.getOrNull(group.checkedRadioButtonId) ?: error("No attribute selected")
        set(value) = group.check(attributes.indexOf(value))

    fun setAttributes(attributes: List<VehicleAttribute>) {
        this.attributes = attributes
        // The check is cleared before the old buttons go, because the new buttons reuse the ids
        // from 0 up, and a leftover checked id would name an item of the new list.
        group.clearCheck()
        group.removeAllViews()
        // Example: for [Sedan, Coupe] the buttons get ids 0 and 1, and checking id 1 reports
        // Coupe.
        attributes.forEachIndexed { index, attribute ->
            group.addView(RadioButton(context).apply { id = index; text = attribute.name })
        }
    }

    /**
     * A later call replaces the earlier listener; only one listener is kept.
     */
    fun onItemSelected(listener: (VehicleAttribute) -> Unit) {
        itemSelectedListener = listener
    }
}

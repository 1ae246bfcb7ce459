/*
 * Shows the injected toolbox buttons as a plain text list. Each row is labelled with its button's
 * top text, and a tapped row's button is handed the hosting activity to act on.
 */
package com.jalrirel.android.main.toolbox

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.main.toolbox.toolboxbuttons.ToolboxButton

/** The toolbox tab: one row per toolbox button, each opening its screen. */
class ToolboxFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_toolbox
    private val buttons: List<ToolboxButton> by instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ListView>(R.id.toolbox_list).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, buttons.map { getString(it.topText) })
            // A row's position indexes buttons directly, because the adapter's labels were mapped
            // from the same list in the same order.
            setOnItemClickListener { _, _, position, _ -> buttons[position].onClick(requireActivity()) }
        }
    }
}

/*
 * Shows one product row and keeps it in step with a shared SelectionsHelper, which holds the
 * quantities for every row. bind fills the title and hands each of the three controls a
 * ProductSelectionClickListener carrying the row position, this view and the product. It then
 * calls refreshSelection, which reads that row's quantity back from the helper.
 */
package com.jalrirel.android.buyparts.internal.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.buyparts.models.Product
import unnamed.ProductSelectionClickListener

/** One product row: its title, the chosen quantity, and fewer and more buttons and a checkbox to select it. */
class ProductItemView(context: Context, val selectionsHelper: SelectionsHelper) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_buy_parts_product, this, true)
    }

    fun bind(position: Int, product: Product) {
        findViewById<TextView>(R.id.buy_parts_part_name).text = product.title
        // Each control gets its own code, 0, 1 or 2, so one listener class can tell the three
        // apart.
        findViewById<Button>(R.id.buy_parts_quantity_decrement_button).setOnClickListener(ProductSelectionClickListener(0, position, this, product))
        findViewById<Button>(R.id.buy_parts_quantity_increment_button).setOnClickListener(ProductSelectionClickListener(1, position, this, product))
        findViewById<CheckBox>(R.id.buy_parts_checkbox).setOnClickListener(ProductSelectionClickListener(2, position, this, product))
        refreshSelection(position, product)
    }

    fun refreshSelection(position: Int, product: Product) {
        val quantity = selectionsHelper.quantityOf(position, product.id)
        findViewById<TextView>(R.id.buy_parts_quantity_button_middle).text = quantity.toString()
        // The checkbox follows the stored quantity, so a quantity of 0 unticks it and 1 or more
        // ticks it.
        findViewById<CheckBox>(R.id.buy_parts_checkbox).isChecked = quantity > 0
    }
}

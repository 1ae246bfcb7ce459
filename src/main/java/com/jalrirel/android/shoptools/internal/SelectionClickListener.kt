/*
 * Turns a click on one of three shop frames into a ShopSelection picked by fixed index and assigns
 * it to the owning ShopSelectView.
 */
package com.jalrirel.android.shoptools.internal

import android.view.View

internal class SelectionClickListener(
    private val index: Int,
    private val selectView: ShopSelectView
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Indices 0, 1 and 2 must match the order in which ShopSelectView registers its frames;
        // any other index throws.
        when (index) {
            0 -> selectView.currentSelection = ShopSelection.ACE
            1 -> selectView.currentSelection = ShopSelection.LOWES
            2 -> selectView.currentSelection = ShopSelection.NAPA
            else -> throw NullPointerException()
        }
    }
}

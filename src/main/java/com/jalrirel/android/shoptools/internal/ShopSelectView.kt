/*
 * Shows three shop frames and marks the chosen one by swapping background drawables. Assigning
 * currentSelection first resets every frame to the unselected drawable and then gives the chosen
 * frame the selected one. Attaching to the window selects LOWES and installs index-based click
 * listeners that call back into that same setter.
 */
package com.jalrirel.android.shoptools.internal

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalrirel.android.framework.controller.BaseCustomView
import com.jalrirel.android.core.R

internal class ShopSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    init {
        // Inflation must come before any frame getter is used, since each getter looks its view up
        // by id in this hierarchy.
        View.inflate(context, R.layout.view_shop_select, this)
    }

    /**
     * Getters repeat the id lookup on every access rather than caching the view.
     */
    private val aceFrame: ConstraintLayout get() = findViewById(R.id.ace_frame)
    private val lowesFrame: ConstraintLayout get() = findViewById(R.id.lowes_frame)
    private val napaFrame: ConstraintLayout get() = findViewById(R.id.napa_frame)

    // A fresh drawable on each access, so no instance is shared between the frames
    private val unselectedBackground: Drawable? get() = ContextCompat.getDrawable(context, R.drawable.shop_select_unselected)
    private val selectedBackground: Drawable? get() = ContextCompat.getDrawable(context, R.drawable.shop_select_selected)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs the setter, so LOWES is highlighted on every attach; the property's initial value
        // alone paints no background.
        currentSelection = ShopSelection.LOWES
        // Indices 0 to 2 here must line up with SelectionClickListener's index-to-shop mapping.
        aceFrame.setOnClickListener(SelectionClickListener(0, this))
        lowesFrame.setOnClickListener(SelectionClickListener(1, this))
        napaFrame.setOnClickListener(SelectionClickListener(2, this))
    }

    fun setAllUnselected() {
        aceFrame.background = unselectedBackground
        lowesFrame.background = unselectedBackground
        napaFrame.background = unselectedBackground
    }

    var currentSelection: ShopSelection = ShopSelection.LOWES

        set(selection) {
            when (selection) {
                ShopSelection.ACE -> {
                    setAllUnselected()
                    aceFrame.background = selectedBackground
                }
                ShopSelection.LOWES -> {
                    setAllUnselected()
                    lowesFrame.background = selectedBackground
                }
                ShopSelection.NAPA -> {
                    setAllUnselected()
                    napaFrame.background = selectedBackground
                }
            }
            // The value is stored only after the backgrounds have been updated.
            field = selection
        }
}

package com.jalrirel.android.optionsdrawer.models

import android.content.Context

/**
 * An entry of the main screen's options drawer.
 */
interface DrawerItem : DrawerItemStyle {
    /** The name the selection is tracked under. */
    val engagementName: String

    /**
     * Runs on selection, with the context to start screens from.
     */
    fun onClick(context: Context)
}

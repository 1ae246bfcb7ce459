package com.jalrirel.android.main.toolbox.toolboxbuttons

import android.content.Context

/**
 * A tile of the toolbox: how it looks, and what a tap on it does.
 */
interface ToolboxButton : ToolboxButtonStyle {
    /**
     * This receives the context the tap came from. The toolbox fragment passes its hosting
     * activity.
     */
    fun onClick(context: Context)
}

package com.jalrirel.android.main.toolbox.toolboxbuttons

import com.jalrirel.android.data.models.IconType

/**
 * The look of a toolbox tile: its two lines of text (string resources) and its icons.
 */
interface ToolboxButtonStyle {
    /**
     * These are string resource ids, not text. The toolbox list shows only topText.
     */
    val topText: Int
    val bottomText: Int
    val icon: IconType
    /**
     * This may be null, unlike icon.
     */
    val backgroundIconType: IconType?
}

class SimpleToolboxButtonStyle(
    override val topText: Int,
    override val bottomText: Int,
    override val icon: IconType,
    override val backgroundIconType: IconType?
) : ToolboxButtonStyle

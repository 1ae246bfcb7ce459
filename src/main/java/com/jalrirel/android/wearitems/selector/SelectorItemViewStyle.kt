package com.jalrirel.android.wearitems.selector

import com.jalrirel.android.data.models.IconType

/** A wear item tile's title and icon. */
data class SelectorItemViewStyle(val titleRes: Int, val iconType: IconType)

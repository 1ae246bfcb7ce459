package com.jalrirel.android.utils

import android.content.Context
import android.widget.ArrayAdapter

/** A list of texts, each shown as a bullet point in the given row layout (a TextView). */
class BulletedAdapter(context: Context, layoutId: Int, items: List<String>) :
    ArrayAdapter<String>(context, layoutId, items.map { "\u2022 $it" })

package com.jalrirel.android.main.condition.diagnostic.topviewbinding

import com.jalrirel.android.main.condition.diagnostic.ConditionTopView

/** Puts one aspect of the pull state onto the condition top view. */
interface TopViewBinding {
    /**
     * The bindings here set only some fields; the rest keep what was bound before.
     */
    fun bind(view: ConditionTopView)
}

/*
 * A binding that changes nothing, for states where the top view should keep whatever it already
 * shows.
 */
package com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings

import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding

/** Leaves the view as it is. */
object NoOpBinding : TopViewBinding {
    override fun bind(view: ConditionTopView) = Unit
}

package com.jalrirel.android.main.condition.diagnostic.topviewbinding.bindings

import androidx.core.content.ContextCompat
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.main.condition.diagnostic.ConditionTopView
import com.jalrirel.android.main.condition.diagnostic.topviewbinding.TopViewBinding

/** Nothing to show yet: no status, and the scan button waits for a scan. */
class ForNoData : TopViewBinding {
    override fun bind(view: ConditionTopView) {
        view.apply {
            // Black is set again because an earlier binding may have left another colour on the
            // status text.
            statusText.setTextColor(ContextCompat.getColor(context, R.color.black))
            statusText.text = context.getString(R.string.empty)
            // The scan button goes back to waiting, whatever an earlier pull had shown on it.
            scanButtonView.setAwaitingScan()
        }
    }
}

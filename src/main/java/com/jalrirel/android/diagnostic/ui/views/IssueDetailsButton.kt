/*
 * Both titleRes and setIsNew redraw the text, so the two can be set in either order.
 */
package com.jalrirel.android.diagnostic.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import com.craftsmanautoassistant.android.R

/** A details button with its title, marked "new" for features the user hasn't got yet. */
class IssueDetailsButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {
    private var isNew = false

    @StringRes
    var titleRes: Int = 0
        set(value) {
            field = value
            draw()
        }

    fun setIsNew(isNew: Boolean) {
        this.isNew = isNew
        draw()
    }

    private fun draw() {
        // Zero means there is no title yet. Until titleRes is set, draw leaves the text as it is,
        // so an earlier setIsNew takes effect only then.
        if (titleRes == 0) return
        val title = context.getString(titleRes)
        text = if (isNew) context.getString(R.string.issue_details_new_feature, title) else title
    }
}

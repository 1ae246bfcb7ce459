/*
 * Lays out the footer from view_common_footer and fills its buttons from identifiers. The router
 * supplies each button's text, and each button gets a CommonFooterClickListener that carries its
 * index, this view and its identifier.
 */
package com.jalrirel.android.commonfooter.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.commonfooter.models.CommonFooterButtonIdentifier
import com.jalrirel.android.commonfooter.utils.CommonFooterRouter
import com.jalrirel.android.framework.controller.BaseCustomView
import unnamed.CommonFooterClickListener

/** A footer of one or two buttons, each routed by the activity's [CommonFooterRouter]. */
class CommonFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    /**
     * Resolved through BaseCustomView's implicitDependency; it must be available before setButtons
     * runs, because bind asks it for each button's text.
     */
    val router: CommonFooterRouter by implicitDependency()

    init {
        View.inflate(context, R.layout.view_common_footer, this)
    }

    fun setButtons(primary: CommonFooterButtonIdentifier, secondary: CommonFooterButtonIdentifier?) {
        bind(findViewById(R.id.primary_button), primary, 0)
        findViewById<Button>(R.id.secondary_button).let { button ->
            if (secondary == null) button.visibility = View.GONE else bind(button, secondary, 1)
        }
    }

    private fun bind(button: Button, identifier: CommonFooterButtonIdentifier, buttonIndex: Int) {
        // This is needed because an earlier setButtons call with no secondary may have hidden this
        // button.
        button.visibility = View.VISIBLE
        button.text = router.getButtonText(context, identifier)
        button.setOnClickListener(CommonFooterClickListener(buttonIndex, this, identifier))
    }
}

/*
 * A row for the user's name. A tap opens a text dialog prefilled with the current name and passes
 * the entered text to the view model. The name state fills the subtext, and a failure event shows
 * a network error dialog.
 */
package com.jalrirel.android.settings.ui.name

import android.content.Context
import android.text.InputType
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.settings.ui.BaseSettingView
import com.jalrirel.android.utils.SimpleErrorDialogHelper

class NameSettingView(context: Context) : BaseSettingView(context) {
    private val viewModel: NameSettingViewModel by viewModel { arguments }

    private val errorDialogHelper: SimpleErrorDialogHelper by implicitDependency()

    init {
        setTitle(R.string.setting_name)
        setOnClickListener {
            askForText(R.string.setting_name, viewModel.currentState, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME, viewModel::nameEntered)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An empty name is set as empty text, not null, so the subtext stays visible.
        disposeOnDetach(viewModel.getStateStream().subscribe { setValue(it) })
        // Every event shows this same message.
        disposeOnDetach(viewModel.getEventStream().subscribe { errorDialogHelper.showError(context, context.getString(R.string.network_error_message)) })
    }
}

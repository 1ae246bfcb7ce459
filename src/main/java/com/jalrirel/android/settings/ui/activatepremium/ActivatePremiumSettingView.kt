/*
 * Lets the user activate premium by typing a code. The first code submitted creates the
 * ActivatePremiumViewModel with that code as its argument, and subscribes to its state and event
 * streams. Later codes go to that same view model through registrationCodeEntered. State changes
 * set the row's subtext, and each error event opens an alert with a matching message.
 */
package com.jalrirel.android.settings.ui.activatepremium

import android.content.Context
import android.text.InputType
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.activatepremium.viewmodels.ACTIVATION_CODE_KEY
import com.jalrirel.android.activatepremium.viewmodels.ActivatePremiumViewModel
import com.jalrirel.android.activatepremium.viewmodels.ActivatePremiumViewModel.Event
import com.jalrirel.android.activatepremium.viewmodels.ActivatePremiumViewModel.State
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.settings.ui.BaseSettingView
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Activates premium with a code: the first code typed starts the activation, later ones are
 * entered again on the same view model, whose errors are shown.
 */
class ActivatePremiumSettingView(context: Context) : BaseSettingView(context) {
    /**
     * Null until the first code is submitted; while it is null, a submitted code goes to bind
     * instead of to the view model.
     */
    private var viewModel: ActivatePremiumViewModel? = null

    init {
        setTitle(R.string.setting_activate_premium)
        setOnClickListener {
            // The dialog opens empty each time, since no current text is passed.
            askForText(R.string.setting_activate_premium, null, InputType.TYPE_CLASS_TEXT) { code ->
                viewModel?.registrationCodeEntered(code) ?: bind(code)
            }
        }
    }

    private fun bind(code: String) {
        // The code reaches the new view model at creation, in the Arguments map under
        // ACTIVATION_CODE_KEY, rather than through registrationCodeEntered.
        val model = dependencyProvider.direct.instance<Arguments, ActivatePremiumViewModel>(arg = Arguments(mapOf(ACTIVATION_CODE_KEY to code)))
        viewModel = model
        // Both subscriptions made here are disposed when the view detaches.
        disposeOnDetach(model.getStateStream().subscribe {
            setValue(when (it) {
                is State.Loading -> context.getString(R.string.activate_premium_loading)
                // Passing null hides the subtext while subscribing.
                State.Subscribing -> null
                State.Subscribed -> context.getString(R.string.activate_premium_subscribed)
            })
        })
        disposeOnDetach(model.getEventStream().subscribe {
            AlertDialog.Builder(context)
                .setMessage(when (it) {
                    Event.Error.NetworkError -> R.string.activate_premium_error_network
                    Event.Error.InvalidCode -> R.string.activate_premium_error_invalid_code
                    Event.Error.AlreadyTaken -> R.string.activate_premium_error_already_taken
                })
                .setPositiveButton(R.string.ok, null)
                .show()
        })
    }
}

/*
 * Draws one row of the emissions test list from a TestListAction. The row shows the action's icon,
 * background and title. It also shows one of three outcome states: passed, failed or not
 * supported. Tapping the row opens a dialog with the action's title and message. The layout is
 * inflated when the view is built, and bindAction then sets every view the outcome affects, so one
 * row can be bound again for another action.
 */
package com.jalrirel.android.emissionsprecheck.internal.controllers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalrirel.android.emissionsprecheck.EmissionsTestOutcome
import com.jalrirel.android.emissionsprecheck.R
import com.jalrirel.android.emissionsprecheck.internal.action.TestListAction
import com.jalrirel.android.framework.controller.BaseCustomView

internal class EmissionsListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    /**
     * Each of these getters calls findViewById on every access, so they only find views after the
     * init block has inflated the layout into this view.
     */
    private val baseLayout get() = findViewById<ConstraintLayout>(R.id.base_layout)
    private val failureIcon get() = findViewById<AppCompatImageView>(R.id.failure_icon)
    private val icon get() = findViewById<AppCompatImageView>(R.id.icon_image)
    private val notSupportedIcon get() = findViewById<AppCompatImageView>(R.id.not_supported_icon)
    private val resultTextFailed get() = findViewById<TextView>(R.id.result_text_failed)
    private val resultTextPassed get() = findViewById<TextView>(R.id.result_text_passed)
    private val resultTextUnavailable get() = findViewById<TextView>(R.id.result_text_unavailable)
    private val resultTitleText get() = findViewById<TextView>(R.id.result_title_text)
    private val successIcon get() = findViewById<AppCompatImageView>(R.id.success_icon)

    init {
        // Inflates the row layout with this view as its parent, which makes the child ids visible
        // to the getters above.
        View.inflate(context, R.layout.item_emissions_list, this)
    }

    @Suppress("LongMethod")
    fun bindAction(action: TestListAction) {

        // The icon image, its background and the title all come from resource ids carried by the
        // action.
        icon.setImageResource(action.iconId)
        icon.background = resources.getDrawable(action.iconBackground)

        resultTitleText.text = resources.getString(action.titleId)
        // Replaces any earlier click listener, so a re-bound row always shows the dialog for its
        // latest action.
        baseLayout.setOnClickListener { showInfoDialog(action.titleId, action.dialogMessageId) }
        // Each branch sets all six outcome views and the alpha, so no state is left over from an
        // earlier bind. The icons use GONE, but the result texts use INVISIBLE and so keep their
        // space in the layout.
        when (action.outcome) {
            EmissionsTestOutcome.Success -> {
                failureIcon.visibility = View.GONE
                successIcon.visibility = View.VISIBLE
                notSupportedIcon.visibility = View.GONE
                resultTextPassed.visibility = View.VISIBLE
                resultTextFailed.visibility = View.INVISIBLE
                resultTextUnavailable.visibility = View.INVISIBLE
                // Sets full opacity on purpose, to undo the dimming left by an earlier
                // NotSupported bind.
                baseLayout.alpha = SUPPORTED_ALPHA
                // The fade-in runs on every bind, including when the same outcome is bound again.
                successIcon.startAnimation(
                    AnimationUtils.loadAnimation(
                        successIcon.context,
                        R.anim.fade_in
                    )
                )
            }
            EmissionsTestOutcome.NotSupported -> {
                failureIcon.visibility = View.GONE
                successIcon.visibility = View.GONE
                notSupportedIcon.visibility = View.VISIBLE
                resultTextPassed.visibility = View.INVISIBLE
                resultTextFailed.visibility = View.INVISIBLE
                resultTextUnavailable.visibility = View.VISIBLE
                // Dims the whole row to 0.3 alpha so unsupported tests stand out from tests that
                // ran.
                baseLayout.alpha = NOT_SUPPORTED_ALPHA
                notSupportedIcon.startAnimation(
                    AnimationUtils.loadAnimation(
                        notSupportedIcon.context,
                        R.anim.fade_in
                    )
                )
            }
            EmissionsTestOutcome.Failed -> {
                failureIcon.visibility = View.VISIBLE
                successIcon.visibility = View.GONE
                notSupportedIcon.visibility = View.GONE
                resultTextPassed.visibility = View.INVISIBLE
                resultTextFailed.visibility = View.VISIBLE
                resultTextUnavailable.visibility = View.INVISIBLE
                baseLayout.alpha = SUPPORTED_ALPHA
                failureIcon.startAnimation(
                    AnimationUtils.loadAnimation(
                        failureIcon.context,
                        R.anim.fade_in
                    )
                )
            }
        }
    }

    /**
     * Shows a one-button dialog whose OK button has no listener, so it only closes the dialog.
     * Because it is cancelable, back or an outside tap also closes it.
     */
    private fun showInfoDialog(titleId: Int, messageId: Int) {

        AlertDialog.Builder(context)
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(R.string.ok, null)
            .setCancelable(true)
            .create()
            .show()

    }

    companion object {
        /**
         * NOT_SUPPORTED_ALPHA is used for NotSupported rows and SUPPORTED_ALPHA for both Success
         * and Failed rows.
         */
        private const val NOT_SUPPORTED_ALPHA = 0.3F
        private const val SUPPORTED_ALPHA = 1.0F
    }

}

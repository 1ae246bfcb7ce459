/*
 * A registration form view that inflates its layout and submits through attemptSubmit, called from
 * the register button and from the chained edit-text actions. attemptSubmit first compares
 * password and confirmation, then validates the fields in order, and only then builds a
 * RegisterRequest for formSubmittedCallback. Fields are looked up by id on every access rather
 * than cached. If the owner never sets formSubmittedCallback, a valid submission does nothing.
 */
package com.jalrirel.android.usersetup.registration.form

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.userauth.RegisterRequest
import com.jalrirel.android.usersetup.ui.registration.form.RegistrationFormView
import com.jalrirel.android.utils.ChainEditTextActionsMixin
import com.jalrirel.android.views.validatingedittext.ValidatingEditText

class RegistrationFormViewImpl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RegistrationFormView(context, attrs, defStyleAttr),
        ChainEditTextActionsMixin {

    init {
        // Attaches the layout to this view, which the findViewById getters below depend on.
        View.inflate(context, R.layout.view_craftsman_registration_form, this)
    }

    var formSubmittedCallback: ((RegisterRequest) -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Wired on attach, not in init, so both listeners are set again on every attach.
        chainEditTexts(fields) { attemptSubmit() }
        registerButton.setOnClickListener { attemptSubmit() }
    }

    private fun attemptSubmit() {
        // Runs before field validation, so a mismatch shows only the dialog and no field errors;
        // two null texts count as matching.
        if(!arePasswordsMatching) {
            val builder = AlertDialog.Builder(context)
            with(builder) {
                setTitle(R.string.error_title)
                setMessage(R.string.error_password_mismatch)
                setPositiveButton(R.string.ok, null)
                setCancelable(true)
                create().show()
            }
        } else {
            var allValid = true
            for(field in fields) {
                if (!field.validateWithError()) {
                    allValid = false
                    // Later fields are not validated once one fails.
                    break
                }
            }
            if(allValid) {
                // Phone is passed as its raw text, not through requireValidValue, so it may be
                // empty or null.
                formSubmittedCallback?.invoke(
                        RegisterRequest(
                        name.requireValidValue(),
                        email.requireValidValue(),
                        phone.text?.toString(),
                        password.requireValidValue()
                ))
            }
        }
    }

    /**
     * This order sets both the validation order and the order passed to chainEditTexts.
     */
    private val fields get() = listOf(name, email, phone, password, confirmPassword)

    private val name get() = findViewById<ValidatingEditText>(R.id.name_validating_edit_text)
    private val email get() = findViewById<ValidatingEditText>(R.id.email_validating_edit_text)
    private val phone get() = findViewById<ValidatingEditText>(R.id.phone_validating_edit_text)
    private val password get() = findViewById<ValidatingEditText>(R.id.password_validating_edit_text)
    private val confirmPassword get() = findViewById<ValidatingEditText>(R.id.confirm_password_validating_edit_text)
    private val arePasswordsMatching get() = password.text?.toString() == confirmPassword.text?.toString()

    private val registerButton get() = findViewById<Button>(R.id.register_button)

}

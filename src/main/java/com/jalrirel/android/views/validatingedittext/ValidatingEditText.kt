package com.jalrirel.android.views.validatingedittext

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Patterns
import androidx.appcompat.widget.AppCompatEditText
import com.craftsmanautoassistant.android.R

/**
 * A text field that checks its value by its input type: a phone number may be left empty, any
 * other field must be filled, and an email address must look like one.
 */
class ValidatingEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Null text is read as an empty string.
     */
    private val value get() = text?.toString().orEmpty()

    private fun validationError(): Int? = when {
        // Phone is checked first, so an empty phone field is valid and the required check below
        // never applies to it.
        inputType and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_PHONE ->
            R.string.error_invalid_phone.takeUnless { value.isEmpty() || Patterns.PHONE.matcher(value).matches() }
        // Every field that is not a phone field is required; whitespace alone counts as empty.
        value.isBlank() -> R.string.error_field_required
        inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ->
            R.string.error_invalid_email.takeUnless { Patterns.EMAIL_ADDRESS.matcher(value).matches() }
        else -> null
    }

    /**
     * Shows the field's error, if it has one, and tells whether it is valid.
     */
    fun validateWithError(): Boolean {
        val errorText = validationError()?.let { context.getString(it) }
        // Setting null clears an error shown by an earlier check.
        error = errorText
        // Checking several fields in order leaves focus on the last invalid one.
        if (errorText != null) requestFocus()
        return errorText == null
    }

    fun requireValidValue(): String {
        // Throws IllegalStateException for an invalid value, so call this only after validation
        // has passed.
        check(validationError() == null) { "$value is not a valid value" }
        return value
    }
}

package com.jalrirel.android.usersetup.ui.registration.form

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The registration form, whose layout each app gives in its own subclass.
 */
abstract class RegistrationFormView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr)

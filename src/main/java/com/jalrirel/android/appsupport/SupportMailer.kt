/*
 * Declares how support mail is sent and where the support address comes from.
 */
package com.jalrirel.android.appsupport

import com.jalrirel.android.presenters.Mailer

/**
 * Mails the app's support.
 */
interface SupportMailer {
    fun contactSupport(mail: Mailer.Mail)

    interface SupportEmailProvider {
        fun getSupportEmail(): String
    }
}

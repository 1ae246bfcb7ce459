package com.jalrirel.android.presenters

import android.net.Uri

/**
 * Sends mail through the device's mail app.
 */
interface Mailer {
    /**
     * False when no app can send mail.
     */
    fun sendEmail(to: String, mail: Mail): Boolean

    /**
     * Only subject is required; body and attachment may be null.
     */
    data class Mail(
        val subject: String,
        val body: String?,
        val attachment: Uri?,
        val takeScreenShot: Boolean
    )
}

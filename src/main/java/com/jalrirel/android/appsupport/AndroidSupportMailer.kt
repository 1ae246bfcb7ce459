/*
 * Sends a support email whose body starts with a device and account header, and falls back to a
 * dialog when no email app takes it. contactSupport runs the send inside processTracker, which
 * comes from ActivityScopedService. If the mailer returns false, onNoEmailAppInstalled records an
 * event, waits for a context and shows the support address in an alert.
 */
package com.jalrirel.android.appsupport

import android.app.Activity
import android.content.Context
import android.os.Build

import com.jalrirel.android.core.R
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.presenters.Mailer

import androidx.appcompat.app.AlertDialog

class AndroidSupportMailer(
    userEmail: String?,
    private val supportEmailProvider: SupportMailer.SupportEmailProvider,
    activity: Activity,
    private val mailer: Mailer,
    private val appEventService: AppEventService
) : ActivityScopedService(activity),
    SupportMailer {
    /**
     * Built once at construction. trimIndent drops the whitespace-only last line but keeps the
     * empty line above it, so the separator ends with a newline and the user's text starts on its
     * own line. A null userEmail leaves the field empty.
     */
    private val baseMessage =
        """
            App version: 1.0
            Android version: ${Build.VERSION.RELEASE}
            Device model: ${Build.MODEL}
            Account email: ${userEmail ?: ""}
            --------------------

        """.trimIndent()

    override fun contactSupport(mail: Mailer.Mail) {
        processTracker.launch {
            // The support address is fetched again on every send. copy keeps the mail's other
            // fields, and a null body sends only the header.
            val mailSent = mailer.sendEmail(
                to = supportEmailProvider.getSupportEmail(),
                mail = mail.copy(body = "$baseMessage${mail.body ?: ""}")
            )
            // No mail app handled the request: show the support address instead
            if (!mailSent)
                onNoEmailAppInstalled()
        }
    }

    private suspend fun onNoEmailAppInstalled() {
        appEventService.track("no email app dialog", null)
        // awaitContext is a suspend call, so the coroutine may wait here before the dialog can be
        // built.
        val context: Context = this.awaitContext()
        val supportEmail = supportEmailProvider.getSupportEmail()
        val message = context.getString(
            R.string.send_feedback_dialog_no_email_contact_support_message, supportEmail
        )
        AlertDialog.Builder(context).apply {
            setTitle(R.string.send_feedback_dialog_no_email_title)
            setMessage(message)
        }.create().show()
    }
}

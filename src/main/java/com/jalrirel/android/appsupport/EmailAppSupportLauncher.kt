package com.jalrirel.android.appsupport

import android.content.Context
import com.jalrirel.android.presenters.Mailer

/**
 * Reaches support by mail, with the topic as the subject.
 */
class EmailAppSupportLauncher(private val supportMailer: SupportMailer) : AppSupportLauncher {
    override fun launch(context: Context, topic: SupportTopic) {
        // Only the subject is set; the other Mail fields are passed as null or false.
        supportMailer.contactSupport(Mailer.Mail(context.getString(topic.subject), null, null, false))
    }
}

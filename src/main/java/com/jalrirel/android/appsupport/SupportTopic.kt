package com.jalrirel.android.appsupport

import androidx.annotation.StringRes

/**
 * What a user contacts support about; its subject heads the support mail.
 */
interface SupportTopic {
    /**
     * A string resource id, resolved with the caller's context when the mail is built.
     */
    @get:StringRes
    val subject: Int
}

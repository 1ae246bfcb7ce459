/*
 * Fixed support topics: network errors, negative experiences and expired reset tokens. Each names
 * the string resource used as its mail subject.
 */
package com.jalrirel.android.appsupport

import com.jalrirel.android.core.R

object NetworkErrorSupportTopic : SupportTopic {
    override val subject = R.string.support_topic_network_error
}

object NegativeExperienceSupportTopic : SupportTopic {
    override val subject = R.string.support_topic_negative_experience
}

object ResetPasswordTokenExpiredSupportTopic : SupportTopic {
    override val subject = R.string.support_topic_reset_password_token_expired
}

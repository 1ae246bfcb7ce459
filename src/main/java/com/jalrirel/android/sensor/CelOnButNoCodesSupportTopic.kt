/*
 * A support topic that sets only its subject, a string resource id.
 */
package com.jalrirel.android.sensor

import com.craftsmanautoassistant.android.R
import com.jalrirel.android.appsupport.SupportTopic

object CelOnButNoCodesSupportTopic : SupportTopic {
    override val subject = R.string.support_topic_cel_on_but_no_codes
}

/*
 * A support topic for location permission; only its subject string is set.
 */
package com.jalrirel.android.sensor

import com.craftsmanautoassistant.android.R
import com.jalrirel.android.appsupport.SupportTopic

object LocationPermissionSupportTopic : SupportTopic {
    override val subject = R.string.support_topic_location_permission
}

/*
 * Builds a new CoreEngagementService on each call from the container's EngagementEndpoint and a
 * String bound under the BaseStaffLink tag.
 */
package com.jalrirel.android

import com.jalrirel.android.events.CoreEngagementService
import com.jalrirel.android.events.engagement.EngagementEndpoint
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

object CoreEngagementServiceFactory : (NoArgSimpleBindingKodein<Any?>) -> CoreEngagementService {
    override fun invoke(bindingContext: NoArgSimpleBindingKodein<Any?>): CoreEngagementService {
        val endpoint = bindingContext.instance<EngagementEndpoint>()
        // The tag picks which String binding is read.
        val baseStaffLink = bindingContext.instance<String>(tag = "BaseStaffLink")
        return CoreEngagementService(endpoint, baseStaffLink)
    }
}

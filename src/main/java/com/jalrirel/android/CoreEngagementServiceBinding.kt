/*
 * Resolves a CoreEngagementService from the Kodein binding context, so a binding using this lambda
 * gets whatever instance the container provides.
 */
package com.jalrirel.android

import com.jalrirel.android.events.CoreEngagementService
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

object CoreEngagementServiceBinding : (NoArgBindingKodein<Any?>) -> CoreEngagementService {
    override fun invoke(bindingContext: NoArgBindingKodein<Any?>): CoreEngagementService = bindingContext.instance<CoreEngagementService>()
}

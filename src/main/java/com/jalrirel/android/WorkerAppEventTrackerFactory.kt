/*
 * Builds a new WorkerAppEventTracker on each call, pulling the AppEventService and MessageBus from
 * the Kodein container.
 */
package com.jalrirel.android

import com.jalrirel.android.events.WorkerAppEventTracker
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.messagebus.MessageBus
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

object WorkerAppEventTrackerFactory : (NoArgSimpleBindingKodein<Any?>) -> WorkerAppEventTracker {
    /**
     * Dependencies resolve in argument order, service first and then bus, and a failed lookup
     * stops construction.
     */
    override fun invoke(bindingContext: NoArgSimpleBindingKodein<Any?>): WorkerAppEventTracker =
        WorkerAppEventTracker(bindingContext.instance<AppEventService>(), bindingContext.instance<MessageBus>())
}

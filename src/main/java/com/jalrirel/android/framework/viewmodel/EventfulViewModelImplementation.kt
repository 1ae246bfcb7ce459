/*
 * Sends emitted events into one queue whose flowable is the event stream handed to every caller.
 */
package com.jalrirel.android.framework.viewmodel

import io.reactivex.Flowable

class EventfulViewModelImplementation<E : Any> : EventfulViewModel<E> {
    private val events = EventQueue<E>()

    override fun emitEvent(event: E) = events.post(event)

    override fun getEventStream(): Flowable<E> = events.asFlowable()
}

package com.jalrirel.android.framework.viewmodel

import io.reactivex.Flowable

/**
 * A view model that sends one-off events to its view.
 */
interface EventfulViewModel<E> {
    fun emitEvent(event: E)

    /**
     * Events emitted while nobody listens wait here for the next subscriber.
     */
    fun getEventStream(): Flowable<E>
}

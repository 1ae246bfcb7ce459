/*
 * Queues events in a deque while no emitter is attached and passes them straight to the latest
 * subscriber's emitter once one is; every lock here is on the queue itself.
 */
package com.jalrirel.android.framework.viewmodel

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import unnamed.EventQueueUnsubscribeAction

/**
 * Hands each event to the current subscriber, or keeps it until one subscribes.
 */
class EventQueue<E : Any> {
    private val pending = ArrayDeque<E>()
    private var emitter: FlowableEmitter<E>? = null

    var subscribed = false
        @Synchronized set(value) {
            field = value
            // Dropping the emitter makes later posts queue.
            if (!value) emitter = null
        }

    @Synchronized
    fun post(event: E) {
        val current = emitter
        if (subscribed && current != null) current.onNext(event) else pending.addLast(event)
    }

    fun asFlowable(): Flowable<E> = Flowable.create<E>({ newEmitter ->
        synchronized(this) {
            emitter = newEmitter
            subscribed = true
            // The backlog goes out in order before any newer post, since post waits for this same
            // lock.
            while (pending.isNotEmpty()) newEmitter.onNext(pending.removeFirst())
        }
    }, BackpressureStrategy.BUFFER).doOnCancel(EventQueueUnsubscribeAction(0, this))
}

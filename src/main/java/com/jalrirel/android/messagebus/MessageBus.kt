package com.jalrirel.android.messagebus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * An app-wide bus: every posted message reaches whoever listens to [allMessages] at that time.
 */
class MessageBus {
    interface Message

    /**
     * The subject is serialized, so posts from several threads never reach onNext at the same
     * time.
     */
    private val subject = PublishSubject.create<Message>().toSerialized()

    /**
     * hide() stops listeners from posting or completing the bus.
     */
    val allMessages: Observable<Message> = subject.hide()

    /**
     * A message posted while nobody listens is lost.
     */
    fun post(message: Message) = subject.onNext(message)
}

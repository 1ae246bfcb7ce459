package com.jalrirel.android.framework

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/**
 * A value that always has one, and a stream that gives its latest value and every later one.
 */
class LateVariable<T : Any>(initial: T) {
    val subject: BehaviorProcessor<T> = BehaviorProcessor.createDefault(initial)

    fun getValue(): T = subject.value!!

    @Synchronized
    fun setValue(value: T) {
        subject.onNext(value)
    }

    fun asFlowable(): Flowable<T> = subject.hide()
}

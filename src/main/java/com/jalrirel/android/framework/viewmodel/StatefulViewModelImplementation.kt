/*
 * Keeps state in a behavior processor, which replays the latest state to each new subscriber;
 * currentState throws until a state is set.
 */
package com.jalrirel.android.framework.viewmodel

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

class StatefulViewModelImplementation<S : Any> : StatefulViewModel<S> {
    private val states = BehaviorProcessor.create<S>()

    override val currentState: S
        get() = states.value ?: throw IllegalStateException("No state has been set")

    @Synchronized
    override fun setState(state: S) {
        states.onNext(state)
    }

    override fun closeState() {
        states.onComplete()
    }

    /**
     * hide stops callers pushing into the processor.
     */
    override fun getStateStream(): Flowable<S> = states.hide()
}

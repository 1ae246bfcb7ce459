package com.jalrirel.android.framework.viewmodel

import io.reactivex.Flowable

/**
 * A view model whose view renders one current state.
 */
interface StatefulViewModel<S> {
    val currentState: S

    fun setState(state: S)

    /**
     * Completes the state stream; subscribers get no more states.
     */
    fun closeState()

    /**
     * Gives the current state, then every later one.
     */
    fun getStateStream(): Flowable<S>
}

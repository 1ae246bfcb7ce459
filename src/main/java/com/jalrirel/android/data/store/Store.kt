package com.jalrirel.android.data.store

import io.reactivex.Flowable

/**
 * A value the app keeps, with a stream of it that starts with the current one.
 */
interface Store<T> {
    val currentValue: T
    val valueStream: Flowable<T>
    fun setValue(value: T)
}

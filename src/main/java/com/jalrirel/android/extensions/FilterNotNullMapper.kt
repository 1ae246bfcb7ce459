package com.jalrirel.android.extensions

import com.jalrirel.android.data.Optional
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Unwraps an Optional.Some to its value; it takes only Some, so any None must be filtered out
 * before this mapper runs.
 */
private object FilterNotNullMapper : Function<Optional.Some<*>, Any?> {
    override fun apply(t: Optional.Some<*>) = t.value
}

/**
 * Maps each item and drops those that map to null.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R : Any> Flowable<T>.mapNotNull(mapper: (T) -> R?): Flowable<R> =
    map { Optional.of(mapper(it)) }.ofType(Optional.Some::class.java).map(FilterNotNullMapper) as Flowable<R>

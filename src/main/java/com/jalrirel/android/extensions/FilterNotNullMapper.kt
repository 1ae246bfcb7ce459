package com.jalrirel.android.extensions

import com.jalrirel.android.data.Optional
import io.reactivex.functions.Function

/**
 * Unwraps an Optional.Some to its value; it takes only Some, so any None must be filtered out
 * before this mapper runs.
 */
private object FilterNotNullMapper : Function<Optional.Some<*>, Any?> {
    override fun apply(t: Optional.Some<*>) = t.value
}

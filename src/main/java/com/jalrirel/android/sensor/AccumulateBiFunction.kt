package com.jalrirel.android.sensor

import io.reactivex.functions.BiFunction

/**
 * Reduce step that returns a new list with the item appended.
 */
object AccumulateBiFunction : BiFunction<List<Any?>, Any?, List<Any?>> {
    override fun apply(
        list: List<Any?>,
        item: Any
    ): List<Any?> {
        return list + item
    }
}

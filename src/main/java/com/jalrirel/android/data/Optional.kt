package com.jalrirel.android.data

/**
 * A value that may be missing, for streams that can't carry null.
 */
sealed class Optional<out T> {
    val optionalValue: T?
        get() = (this as? Some)?.value

    data class Some<out T>(val value: T) : Optional<T>()
    object None : Optional<Nothing>()

    companion object {
        /**
         * Null becomes None, so Optional.of(x).optionalValue gives x back for every x.
         */
        fun <T> of(value: T?): Optional<T> = if (value == null) None else Some(value)
    }
}

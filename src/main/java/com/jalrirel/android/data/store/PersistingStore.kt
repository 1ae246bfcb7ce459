/*
 * Keeps an optional value in persistence and in memory: it is read once, on first use, then served
 * and streamed from a LateVariable. Setting the value writes to persistence first, then updates
 * memory and the stream.
 */
package com.jalrirel.android.data.store

import com.jalrirel.android.data.Optional
import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.framework.LateVariable
import io.reactivex.Flowable

/**
 * A store of a value that may be missing, kept under [key] by the persistence service.
 */
abstract class PersistingStore<T : Any>(
    private val key: String,
    private val tClass: Class<T>,
    private val persistenceService: PersistenceService
) : Store<Optional<T>> {

    /**
     * Lazy, so read runs on first access rather than in this constructor, before subclass fields
     * such as CurrencyStore's persistenceService are set.
     */
    private val variable by lazy { LateVariable(Optional.of(read())) }

    protected open fun read(): T? = persistenceService.getSingle(key, tClass)

    protected open fun write(value: T?) = persistenceService.setOptionalSingle(key, value, tClass)

    var value: Optional<T>
        get() = variable.getValue()
        /**
         * The JVM name keeps this setter from clashing with setValue below.
         */
        @JvmName("storeValue") set(value) {
            write(value.optionalValue)
            variable.setValue(value)
        }

    override val currentValue: Optional<T>
        get() = value

    override val valueStream: Flowable<Optional<T>>
        get() = variable.asFlowable()

    override fun setValue(value: Optional<T>) {
        this.value = value
    }
}

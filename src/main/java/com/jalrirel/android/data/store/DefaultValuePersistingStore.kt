/*
 * Backs a Store with a persisted value: the first read loads the stored value or initialValue, and
 * setValue writes persistence before updating the in-memory LateVariable that feeds currentValue
 * and valueStream.
 */
package com.jalrirel.android.data.store

import com.jalrirel.android.data.serialization.persistance.PersistenceService
import com.jalrirel.android.framework.LateVariable
import io.reactivex.Flowable

abstract class DefaultValuePersistingStore<T : Any>(
    private val key: String,
    private val tClass: Class<T>,
    private val persistenceService: PersistenceService,
    private val initialValue: T
): Store<T> {

    /**
     * Lazy, so persistence is not read until first access.
     */
    private val variable by lazy {
        LateVariable(
            persistenceService.getSingle(key, tClass) ?: initialValue
        )
    }

    override val currentValue: T
        get() = variable.getValue()

    override val valueStream: Flowable<T>
        get() = variable.asFlowable()

    override fun setValue(value: T) {
        persistenceService.setSingle(key, value, tClass)
        variable.setValue(value)
    }
}

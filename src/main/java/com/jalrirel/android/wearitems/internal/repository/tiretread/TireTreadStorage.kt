/*
 * Gives the tire tread repository the persistence service it stores through.
 */
package com.jalrirel.android.wearitems.internal.repository.tiretread

import com.jalrirel.android.data.serialization.persistance.PersistenceService

internal class TireTreadStorage(val persistenceService: PersistenceService)

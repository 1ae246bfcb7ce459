/*
 * Holds one list of tread readings in memory, starting empty.
 */
package com.jalrirel.android.wearitems.internal.repository.tiretread

import com.jalrirel.android.wearitems.models.TireTread

internal class TireTreadCache {
    var cachedTreads: List<TireTread> = emptyList()
}

package com.jalrirel.android.wearitems.internal.repository

import com.jalrirel.android.wearitems.WearItemsRepository
import com.jalrirel.android.wearitems.internal.repository.battery.BatteryRepository
import com.jalrirel.android.wearitems.internal.repository.oil.OilRepository
import com.jalrirel.android.wearitems.internal.repository.tiretread.TireTreadRepository
import com.jalrirel.android.wearitems.internal.repository.wiperwear.FetchesWiperReplacements

/** The wear items answered by each item's own repository. */
internal class DefaultWearItemsRepository(
    battery: BatteryRepository,
    oil: OilRepository,
    tireTreads: TireTreadRepository,
    wipers: FetchesWiperReplacements
) : WearItemsRepository, BatteryRepository by battery, OilRepository by oil,
    TireTreadRepository by tireTreads, FetchesWiperReplacements by wipers

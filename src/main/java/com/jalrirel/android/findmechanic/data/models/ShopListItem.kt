package com.jalrirel.android.findmechanic.data.models

/** A row of the picker's list. */
data class ShopListItem(val shop: RepairPalShop)

package com.jalrirel.android.shoptools.internal

/** The shops a ShopSelectView offers. */
internal enum class ShopSelection { ACE, LOWES, NAPA }

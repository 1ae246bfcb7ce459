package com.jalrirel.android.obdii

/**
 * Checks VINs; the app binds one for all. Nothing in this tree calls it yet.
 */
class VinValidator

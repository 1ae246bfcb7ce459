package com.jalrirel.android.completevindetails.models

/**
 * One choice in a step of completing a VIN's details, shown by its name.
 */
interface VehicleAttribute {
    /**
     * A step shows only this name; the ids stay on each implementation.
     */
    val name: String
}

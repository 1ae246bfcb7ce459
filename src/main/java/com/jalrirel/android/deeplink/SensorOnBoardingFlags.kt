package com.jalrirel.android.deeplink

/**
 * What a deep link asks of the sensor set-up; the sensor on-boarding holds it, and nothing in this
 * tree reads it.
 */
class SensorOnBoardingFlags

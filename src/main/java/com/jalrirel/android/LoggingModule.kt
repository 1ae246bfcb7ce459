package com.jalrirel.android

/**
 * The logging module under the name CoreModule reads it by.
 */
val LoggingModule = com.jalrirel.android.logging.LoggingModule

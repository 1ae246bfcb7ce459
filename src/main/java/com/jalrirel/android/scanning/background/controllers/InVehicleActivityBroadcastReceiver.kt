package com.jalrirel.android.scanning.background.controllers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The old start-listening alarm's receiver. Background listening now runs as WorkManager work, so
 * a broadcast still pending from an old install starts nothing; the 2020-09-08 migration cancels it.
 */
class InVehicleActivityBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = Unit

    companion object {
        const val START_LISTENING_REQUEST_CODE = 1
    }
}

package com.jalrirel.android.scanning.background.controllers.scanservice

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * The service a background scan runs in. Nothing in this tree starts it; turning background
 * protection off stops it if it runs.
 */
class ScanService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun stop(context: Context) {
            context.stopService(Intent(context, ScanService::class.java))
        }
    }
}

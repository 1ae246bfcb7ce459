/*
 * Starts the add-sensor flow in scan mode from a service tied to an activity, suspending until the
 * flow produces a result.
 */
package com.jalrirel.android.main2.mainpull

import android.app.Activity
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.sensor.ui.AddSensorUtil
import com.jalrirel.android.sensor.ui.addsensor.AddSensorResult
import com.jalrirel.android.sensor.ui.addsensor.SensorAddFlow

class MainPullAddSensor(
    activity: Activity,
    private val addSensorUtil: AddSensorUtil
): ActivityScopedService(activity) {

    suspend fun attemptAddSensor(): AddSensorResult {
        // Always requests the SCAN flow; no other flow is chosen here.
        val request = AddSensorUtil.Request(SensorAddFlow.SCAN, "")
        // The result of the start call goes back to the caller unchanged.
        return addSensorUtil.start(awaitContext(), request)
    }

}

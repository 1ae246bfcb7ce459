package com.jalrirel.android.sensor

import android.content.Intent
import com.jalrirel.android.framework.controller.ActivityResultListener
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.emptyArguments
import com.jalrirel.android.framework.controller.toArguments
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * An activity's result, read by a coroutine waiting for it.
 */
object ActivityResult {
    /**
     * args is empty when the result came without extras.
     */
    class ResultData(val resultCode: Int, val args: Arguments)

    /**
     * Resumes [continuation] with the result of the launch made with [requestCode]; it is
     * registered under the launched activity's [className].
     */
    class ContinuationListener(
        private val continuation: CancellableContinuation<ResultData>,
        private val requestCode: Int,
        className: String
    ) : ActivityResultListener {
        override val tag = className

        override fun reportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Results for other request codes are ignored, as is any result once the continuation
            // has resumed or been cancelled; resuming twice would throw.
            if (requestCode == this.requestCode && continuation.isActive) {
                continuation.resume(ResultData(resultCode, data?.extras?.toArguments() ?: emptyArguments()))
            }
        }
    }
}

package com.jalrirel.android.framework.controller

/**
 * What a screen answered to a request: cancelled, or given data.
 */
sealed class UIResponse<T> {
    class Cancelled<T> : UIResponse<T>()

    class WithData<T>(val data: T?) : UIResponse<T>()
}

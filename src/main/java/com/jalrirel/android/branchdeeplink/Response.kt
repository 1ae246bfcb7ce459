package com.jalrirel.android.branchdeeplink

import org.json.JSONObject

/**
 * Failures are values, so callers handle them without catching.
 */
sealed class Response {
    /**
     * The link's parameters; Branch gives none when the app was not opened from a link.
     */
    class Success(val rawJson: JSONObject?) : Response()

    class Error(val message: String) : Response()
}

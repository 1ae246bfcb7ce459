package com.jalrirel.android.data.api.models

/**
 * Sort order query parameters, such as "order[pull_time]" to "DESC".
 */
typealias OrderParam = Map<String, String>

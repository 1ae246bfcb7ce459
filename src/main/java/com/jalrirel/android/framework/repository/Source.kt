package com.jalrirel.android.framework.repository

/**
 * Where a repository's answer came from.
 */
enum class Source {
    API,
    MEMORY,
    DATABASE
}

package com.jalrirel.android.diylevel.models

import com.squareup.moshi.Json

/**
 * How much of a repair the user does themselves; sent to the backend as "diy_level".
 */
enum class DiyLevel {
    /**
     * These JSON names are what the backend receives. The engagement event lowercases the enum
     * name instead, so renaming a constant changes that event.
     */
    @Json(name = "no_diy") NO_DIY,
    @Json(name = "some_diy") SOME_DIY,
    @Json(name = "full_diy") FULL_DIY
}

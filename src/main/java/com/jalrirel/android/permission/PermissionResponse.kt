package com.jalrirel.android.permission

/**
 * SOFT_DENIED may be asked again; HARD_DENIED was refused with "don't ask again".
 */
enum class PermissionResponse { GRANTED, SOFT_DENIED, HARD_DENIED }

/*
 * Pairs the signed-in user with this device.
 */
package com.jalrirel.android.session.models

import com.jalrirel.android.user.User

data class Session(val user: User, val device: Device) {
    /**
     * Read from user on every access.
     */
    val userId: Int
        get() = user.id
}

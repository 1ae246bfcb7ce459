package com.jalrirel.android.presenters

import android.app.Activity

/**
 * Offers the user's sign-in details as hints on the sign-in screens; one per activity.
 */
interface UserAuthHintService {
    /** Hints from Google Play services, shown over [activity]. */
    class GooglePlayHintService(private val activity: Activity) : UserAuthHintService
}

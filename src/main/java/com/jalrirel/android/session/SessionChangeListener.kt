/*
 * Callbacks the session manager calls when a session starts or ends.
 */
package com.jalrirel.android.session

import com.jalrirel.android.session.models.Session

interface SessionChangeListener {
    fun onSessionStarted(session: Session)
    fun onSessionEnded()
}

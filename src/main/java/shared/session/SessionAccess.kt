/*
 * Exposes the getSession extension as a plain call on an object.
 */
package shared.session

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.session.models.Session
import session.access.getSession

object SessionAccess {
    fun getSession(context: ActivityBindingContext): Session = context.getSession()
}

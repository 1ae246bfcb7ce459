package session.access

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.session.models.Session
import org.kodein.di.generic.instance

/**
 * The active session, for view model bindings that need one.
 */
fun ActivityBindingContext.getSession(): Session = dkodein.instance<SessionManager>().requireSession()

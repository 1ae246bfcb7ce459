package com.jalrirel.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jalrirel.android.session.SessionManager
import com.jalrirel.android.stubs.Backend
import com.jalrirel.android.stubs.FeaturesEndpoints
import com.jalrirel.android.stubs.vehicleEndpoints
import com.jalrirel.android.user.User
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/**
 * The README's start command: Robolectric creates App from the manifest; this opens the manifest's
 * MAIN/LAUNCHER activity from its launcher intent, as Android does, follows the screen it opens and
 * prints what that screen shows. The backend stand-in answers the app. With -Dstart.session=<email>
 * the app's SessionManager first starts a session for that user, as a returning user has stored.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // Robolectric has already created App from the manifest by the time the test body runs.
        val app = RuntimeEnvironment.getApplication() as App
        val backend = Backend().start()
        backend.vehicleEndpoints().userId = 1
        FeaturesEndpoints(backend)
        println("Started ${app.javaClass.name} (${app.packageName}), preferences migrated to " +
            "${app.getSharedPreferences("FIXD", 0).getString("migration_version", null)}, " +
            "Kodein tree of ${app.kodein.container.tree.bindings.size} bindings")
        System.getProperty("start.session")?.let { email ->
            app.kodein.direct.instance<SessionManager>().activateSession(User(1, null, email, UUID.randomUUID().toString(), null, null))
        }

        // Throws here if the manifest declares no MAIN/LAUNCHER activity.
        val launcher = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The launcher activity is expected to start another screen at once; that started screen
        // is the one printed.
        val screen = open(shadowOf(launcher).nextStartedActivity)
        println("${launcher.javaClass.simpleName} opened ${screen.javaClass.simpleName}, titled \"${screen.title}\":")
        shows(screen.window.decorView).forEach { println("  $it") }
        // The latest dialog may already be dismissed, so only a showing one is printed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("with a dialog:")
            shows(dialog.window!!.decorView).forEach { println("  $it") }
        }
        backend.shutdown()
    }

    /** Starts the intent's activity and lets it load what it shows. */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // About one second of 10 ms sleeps, each followed by draining the main looper, so
        // background loads can post back their results. Work slower than that is not waited for.
        repeat(100) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return activity
    }

    /** The texts, fields and buttons shown under the view, top to bottom. */
    private fun shows(view: View): List<String> = when {
        // A hidden view hides its whole subtree.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shows(view.getChildAt(it)) }
        // Button and EditText are TextView subclasses, so they must be matched before the plain
        // TextView case.
        view is Button -> listOf("[${view.text}]")
        // For example, hint "Email" with text "a@b" gives "field: Email = a@b"; an empty field
        // prints only its hint.
        view is EditText -> listOf("field: ${view.hint ?: ""}${view.text.takeIf { it.isNotEmpty() }?.let { " = $it" } ?: ""}")
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}

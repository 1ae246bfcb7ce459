/*
 * Checks view model binding end to end. A Kodein binding made with viewModel gives NoteActivity a
 * NoteViewModel built from its launch arguments, returns the same instance for equal arguments and
 * a new one for others, streams state and events to the screen across a stop and start, and
 * cancels the view model's launched work once the activity finishes.
 */
package com.jalrirel.android.framework

import android.content.Intent
import com.jalrirel.android.App
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.viewModel
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class ViewModelBindingTest {
    @Test
    fun `a view model is made once per arguments, streams to its screen and closes with it`() {
        val app = RuntimeEnvironment.getApplication() as App
        val tree = app.kodein
        // The app's tree is replaced by one that extends it and adds the NoteViewModel binding;
        // this has to happen before the activity is built, since bindViewModel resolves through
        // it.
        app.dependencyTree = Kodein {
            extend(tree)
            bind<NoteViewModel>() with viewModel { NoteViewModel(it.arguments.getOrThrow("note")) }
        }
        val controller = Robolectric.buildActivity(
            NoteActivity::class.java, Intent(app, NoteActivity::class.java).putExtra("note", "oil")
        ).setup()
        val activity = controller.get()
        val viewModel = activity.viewModel
        val kodein = activity.dependencyProvider.direct
        assertEquals("oil", viewModel.note)
        assertSame(viewModel, kodein.instance<Arguments, NoteViewModel>(arg = activity.arguments))
        // Different arguments, here a note of "tires", must produce a separate instance rather
        // than reuse the one bound for "oil".
        assertNotSame(viewModel, kodein.instance<Arguments, NoteViewModel>(arg = Arguments(mapOf("note" to "tires"))))

        viewModel.setState("loaded")
        viewModel.emitEvent("saved")
        controller.pause().stop()
        viewModel.emitEvent("kept while stopped")
        controller.start()
        // After the restart the state stream repeats its latest value, while "saved" is not sent
        // again and the event emitted during the stop arrives once, so events are kept for a
        // stopped screen but not replayed.
        assertEquals(
            listOf("state loaded", "event saved", "state loaded", "event kept while stopped"),
            activity.shown
        )

        val work = viewModel.launch { awaitCancellation() }
        // Lets any work queued on the main looper run before the activity is finished.
        shadowOf(Looper.getMainLooper()).idle()
        activity.finish()
        controller.pause().stop().destroy()
        assertTrue(work.isCancelled)
    }
}

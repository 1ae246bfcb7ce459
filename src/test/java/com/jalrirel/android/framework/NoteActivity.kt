/*
 * Provides a minimal screen for ViewModelBindingTest. NoteViewModel takes its note from the
 * activity's arguments and gets its state and event streams by delegation. NoteActivity binds it
 * lazily and records each state and event it receives in shown. Both subscriptions are made in
 * onStart and disposed on stop, so each start subscribes again.
 */
package com.jalrirel.android.framework

import com.jalrirel.android.framework.controller.BaseActivity
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.ViewModel

/**
 * Test-only screen on the framework: a view model bound per arguments, streamed while started.
 */
class NoteViewModel(val note: String) : ViewModel(),
    StatefulViewModel<String> by StatefulViewModelImplementation(),
    EventfulViewModel<String> by EventfulViewModelImplementation()

class NoteActivity : BaseActivity() {
    val viewModel: NoteViewModel by bindViewModel()
    val shown = mutableListOf<String>()

    override fun onStart() {
        super.onStart()
        viewModel.getStateStream().subscribe { shown += "state $it" }.disposeOnStop()
        viewModel.getEventStream().subscribe { shown += "event $it" }.disposeOnStop()
    }
}

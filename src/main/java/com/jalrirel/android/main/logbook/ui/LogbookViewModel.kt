/*
 * States of the logbook tab, plus the two events the fragment reports: reaching the list's end,
 * and a log being created, changed or removed.
 */
package com.jalrirel.android.main.logbook.ui

import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.main.logbook.models.LogbookItem

interface LogbookViewModel : StatefulViewModel<LogbookViewModel.State> {
    fun onScrollBottom()

    fun onLogbookItemsChanged()

    sealed class State {
        object NoVehicle : State()
        object Loading : State()
        object NoLogs : State()
        object NetworkError : State()
        data class WithLogs(val vin: String, val logbookItems: List<LogbookItem>, val currentPage: Int, val isLoading: Boolean) : State()
    }
}

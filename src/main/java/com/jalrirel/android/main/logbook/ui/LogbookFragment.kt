package com.jalrirel.android.main.logbook.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.framework.controller.BaseFragment
import com.jalrirel.android.main.logbook.models.LogbookItem
import com.jalrirel.android.main.logbook.ui.LogbookViewModel.State
import com.jalrirel.android.utils.recyclerview.BaseListAdapter
import com.jalrirel.android.utils.recyclerview.BaseViewHolder
import com.jalrirel.two.R as TwoR
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * The logbook tab: the selected vehicle's logbook items, the next page loaded when the list is
 * scrolled to its end, or a text saying why there is nothing to show.
 */
class LogbookFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_logbook

    val viewModel: LogbookViewModel by bindViewModel()

    private val adapter = object : BaseListAdapter<LogbookItem>(emptyList()) {
        override fun isSameItem(a: LogbookItem, b: LogbookItem) = a.id == b.id
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(parent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(TwoR.id.logbook_list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (adapter.itemCount > 0 && !recyclerView.canScrollVertically(1)) viewModel.onScrollBottom()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        viewModel.getStateStream().subscribe(this::onStateChanged).disposeOnStop()
    }

    private fun onStateChanged(state: State) {
        adapter.setItems((state as? State.WithLogs)?.logbookItems ?: emptyList())
        val text = requireView().findViewById<TextView>(TwoR.id.logbook_list_header_text)
        text.visibility = if (state is State.WithLogs) View.GONE else View.VISIBLE
        text.setText(when (state) {
            State.NoVehicle -> R.string.logbook_no_vehicle
            State.NoLogs -> R.string.logbook_no_logs
            State.NetworkError -> R.string.logbook_network_error
            else -> R.string.logbook_loading
        })
    }

    private class ItemViewHolder(parent: ViewGroup) : BaseViewHolder<LogbookItem>(R.layout.item_logbook, parent) {
        override fun bind(value: LogbookItem) {
            itemView.findViewById<TextView>(TwoR.id.logbook_list_title_text).text =
                ServiceTypeItem.getAll(context)[value.type]?.localizedName ?: value.type
            itemView.findViewById<TextView>(TwoR.id.logbook_list_date_text).text =
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(value.createdAt.atZone(ZoneId.systemDefault()))
        }
    }
}

/*
 * Lists the shops found, using the picker view model's state, with a status line for loading, a
 * network error or an empty result. Scrolling to the bottom tells the view model that the end of
 * the list was reached. Each row opens that shop's details through the PickerNavigator. The row's
 * schedule button and its call button each get a RepairShopClickListener.
 */
package com.jalrirel.android.findmechanic.ui.picker.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrirel.android.findmechanic.R
import com.jalrirel.android.findmechanic.data.engagement.FindMechanicEngagementService
import com.jalrirel.android.findmechanic.data.models.ShopListItem
import com.jalrirel.android.findmechanic.ui.picker.navigation.PickerNavigateActionIdentifier
import com.jalrirel.android.findmechanic.ui.picker.navigation.PickerNavigator
import com.jalrirel.android.findmechanic.ui.picker.viewmodels.FindMechanicPickerViewModel
import com.jalrirel.android.findmechanic.ui.picker.viewmodels.FindMechanicPickerViewModel.State
import com.jalrirel.android.framework.controller.BaseFragment
import org.kodein.di.generic.instance
import unnamed.RepairShopClickListener

/**
 * The shops found, each with its address, a button to schedule service and one to call it.
 */
class FindMechanicPickerListFragment : BaseFragment() {
    override val layoutId = R.layout.fragment_find_mechanic_list

    /**
     * Public so row listeners outside this class can reach it.
     */
    val viewModel: FindMechanicPickerViewModel by bindViewModel()

    val engagement: FindMechanicEngagementService by dependencyProvider.instance()

    private val navigator: PickerNavigator by dependencyProvider.instance()

    /**
     * Created with the fragment, so the adapter and its items outlive a destroyed view.
     */
    private val adapter = ShopAdapter()

    /**
     * Read from the current view each time; requireView throws outside the view's lifetime.
     */
    private val shopList: RecyclerView
        get() = requireView().findViewById(R.id.FindMechanic_ListFragment_ShopList)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shopList.layoutManager = LinearLayoutManager(requireContext())
        shopList.adapter = adapter
        shopList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 keeps this to downward scrolls, and canScrollVertically(1) false means
                // the bottom is reached, so reachedListEnd fires only when the user scrolls to the
                // end.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.trigger(viewModel.reachedListEnd)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Handled only while started; each state sets the status line and the list together.
        viewModel.getStateStream().subscribe { state ->
            val status = requireView().findViewById<TextView>(R.id.status_text)
            status.text = when (state) {
                State.Loading -> getString(R.string.find_mechanic_loading)
                // Loading and NetworkError also empty the list, because only Shops carries items.
                State.NetworkError -> getString(R.string.network_error_message)
                is State.Shops -> if (state.items.isEmpty()) getString(R.string.find_mechanic_no_shops) else ""
            }
            adapter.items = (state as? State.Shops)?.items.orEmpty()
        }.disposeOnStop()
    }

    /**
     * Called by the picker fragment on a scroll event; needs the view to exist.
     */
    fun scrollToShop(position: Int) {
        shopList.scrollToPosition(position)
    }

    inner class ShopAdapter : RecyclerView.Adapter<RepairShopViewHolder>() {
        /**
         * Each assignment redraws the whole list through notifyDataSetChanged.
         */
        var items: List<ShopListItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = items.size

        /**
         * Each holder gets the fragment so its clicks can reach the navigator and the activity.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RepairShopViewHolder(
            this@FindMechanicPickerListFragment,
            LayoutInflater.from(parent.context).inflate(R.layout.view_repair_shop_item, parent, false)
        )

        override fun onBindViewHolder(holder: RepairShopViewHolder, position: Int) = holder.bind(items[position])
    }

    /**
     * A nested class, not inner, so the fragment is passed in explicitly.
     */
    class RepairShopViewHolder(val fragment: FindMechanicPickerListFragment, view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every bind sets new click listeners, so a recycled holder drops the ones for the shop it
         * showed before.
         */
        fun bind(item: ShopListItem) {
            val shop = item.shop
            itemView.findViewById<TextView>(R.id.ScheduleService_LocationView_Title).text = shop.name
            itemView.findViewById<TextView>(R.id.ScheduleService_LocationView_Address).text =
                listOfNotNull(shop.address.address1, shop.address.address2, shop.address.city).joinToString(", ")
            itemView.setOnClickListener {
                // The row opens details for this shop's id.
                fragment.navigator.navigate(fragment.requireActivity(), PickerNavigateActionIdentifier.Details(shop.id))
            }
            // The schedule button's listener is given the whole item, the call button's below only
            // the phone number.
            itemView.findViewById<View>(R.id.FindMechanic_Schedule_Button).setOnClickListener(RepairShopClickListener(0, this, item))
            val call = itemView.findViewById<View>(R.id.call_shop_button)
            // The call button is hidden when there is no number, though its listener is still set.
            call.visibility = if (shop.phoneNumber != null) View.VISIBLE else View.GONE
            call.setOnClickListener(RepairShopClickListener(1, this, shop.phoneNumber))
        }
    }
}

/*
 * Holds one shared subscription list that stays null until the first addToCache, merging later
 * additions by product.
 */
package com.jalrirel.android.inhousesubscription.internal.repository

import com.jalrirel.android.inhousesubscription.external.InHouseSubscription

class InHouseSubscriptionCache {
    
    private var currentSubscriptions: List<InHouseSubscription>? = null
    
    fun getInHouseSubscriptions(): List<InHouseSubscription>? {
        return currentSubscriptions
    }
    
    fun addToCache(inHouseSubscriptions: List<InHouseSubscription>) {
        // keeps the first entry per product, so already cached subscriptions win
        currentSubscriptions = currentSubscriptions?.let { it + inHouseSubscriptions }?.distinctBy { it.product }
                ?: inHouseSubscriptions
    }
}

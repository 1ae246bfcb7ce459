/*
 * Tracks how many of each product the user has chosen, keyed by row position and product id, so
 * the same product on two rows is counted separately.
 */
package com.jalrirel.android.buyparts.internal.ui.views

import com.jalrirel.android.buyparts.models.Product
import com.jalrirel.android.buyparts.models.ProductSelection

/** The quantity chosen of each product, per row. */
class SelectionsHelper {
    private val quantities = LinkedHashMap<Pair<Int, String>, Int>()

    /**
     * The position is dropped here, so a product chosen on two rows yields two entries;
     * LinkedHashMap lists them in the order they were first chosen.
     */
    val selections: List<ProductSelection>
        get() = quantities.map { (key, quantity) -> ProductSelection(key.second, quantity) }

    fun quantityOf(position: Int, productId: String): Int = quantities[position to productId] ?: 0

    fun hasNonZeroSelection(position: Int, productId: String) = quantityOf(position, productId) > 0

    fun reportInitialSelection(position: Int, product: Product) {
        quantities[position to product.id] = 1
    }

    fun reportIncrement(position: Int, product: Product) {
        quantities[position to product.id] = quantityOf(position, product.id) + 1
    }

    fun reportDecrement(position: Int, productId: String) {
        val quantity = quantityOf(position, productId) - 1
        // At zero or below the entry is removed rather than stored: a quantity of 1 is removed,
        // and a missing entry computes -1 and stays absent.
        if (quantity > 0) quantities[position to productId] = quantity else quantities.remove(position to productId)
    }

    fun reportCancel(position: Int, productId: String) {
        quantities.remove(position to productId)
    }
}

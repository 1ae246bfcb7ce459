/*
 * Builds the view model with three providers, of which only the middle one yields an item, idles
 * the main looper so its work runs, then blocks on the first event of its stream.
 */
package com.jalrirel.android.snackbar

import android.os.Looper
import com.jalrirel.android.snackbar.viewmodels.RandomSelectSnackbarItemViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The snackbar picks one of the items its providers give, skipping those that give none. */
@RunWith(RobolectricTestRunner::class)
class RandomSelectSnackbarItemViewModelTest {
    /**
     * Anonymous provider that returns the fixed item, or null to act as a provider that gives
     * nothing.
     */
    private fun provider(item: SnackbarItem?) = object : SnackbarItemProvider {
        override suspend fun getSnackbarItem() = item
    }

    @Test
    fun `one event with the only item given`() {
        val item = SnackbarItem("Check your tire pressure")
        val viewModel = RandomSelectSnackbarItemViewModel(listOf(provider(null), provider(item), provider(null)))
        shadowOf(Looper.getMainLooper()).idle()
        // take(1) with blockingGet waits for exactly one event, and with only one non-null
        // provider the expected pick is that item.
        assertEquals(listOf(SnackbarItemViewModel.SnackbarEvent(item)), viewModel.getEventStream().take(1).toList().blockingGet())
    }
}

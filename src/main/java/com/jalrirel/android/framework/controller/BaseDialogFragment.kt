package com.jalrirel.android.framework.controller

import android.app.Activity
import androidx.fragment.app.DialogFragment
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

abstract class BaseDialogFragment : DialogFragment() {
    private val subscriptionTracker = CompositeDisposable()

    val dependencyProvider = DependencyProvider()

    open val logger: Logger by dependencyProvider.instance()

    open val appEventService: AppEventService by dependencyProvider.instance()

    open val serializationService: SerializationService by dependencyProvider.instance()

    /**
     * Ties this subscription's lifetime to the next onStop.
     */
    fun Disposable.disposeOnStop() {
        subscriptionTracker.add(this)
    }

    /**
     * The view model bound for [T] in the host activity, for this fragment's arguments by default;
     * looked up on first use, as the fragment is made before it is attached.
     */
    inline fun <reified T : Any> bindViewModel(tag: Any? = null, noinline arguments: () -> Arguments = { allArguments }) =
        lazy { dependencyProvider.on<Activity>(requireActivity()).direct.instance<Arguments, T>(tag, arguments()) }

    override fun onStop() {
        // clear() disposes every tracked subscription but keeps the tracker usable, so
        // subscriptions added after a later onStart are still tracked; dispose() would make later
        // adds dispose immediately.
        subscriptionTracker.clear()
        super.onStop()
    }

    // Resolves dependencies from the Kodein container closest to the host activity.
    inner class DependencyProvider() : KodeinAware {
        override val kodeinTrigger = null
        /**
         * Lazy, so first use must come after attachment; requireActivity() throws before onAttach
         * or after detach.
         */
        override val kodein: Kodein by closestKodein { requireActivity() }
    }

}

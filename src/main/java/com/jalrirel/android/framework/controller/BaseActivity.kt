package com.jalrirel.android.framework.controller

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext

/**
 * Base of the app's activities: dependencies from the app's Kodein with this activity as context,
 * subscriptions that end on stop, and activity results passed on to registered listeners.
 */
abstract class BaseActivity : AppCompatActivity() {
    private val subscriptionTracker = CompositeDisposable()

    private val activityResultListeners = LinkedHashMap<String, ActivityResultListener>()

    val dependencyProvider = DependencyProvider()

    open val logger: Logger by dependencyProvider.instance()

    open val serializationService: SerializationService by dependencyProvider.instance()

    /**
     * The extras this activity was started with.
     */
    val arguments: Arguments
        get() = intent.extras?.toArguments() ?: emptyArguments()

    inline fun <reified T : Any> instance(tag: Any? = null) = dependencyProvider.instance<T>(tag)

    /**
     * The view model bound for [T], one per activity and arguments; the arguments are read on
     * first use.
     */
    inline fun <reified T : Any> bindViewModel(tag: Any? = null, noinline arguments: () -> Arguments = { this.arguments }) =
        dependencyProvider.instance<Arguments, T>(tag, arguments)

    inline fun <reified T : Any> bindViewModel(arguments: Arguments, tag: Any? = null) =
        dependencyProvider.instance<Arguments, T>(tag) { arguments }

    fun Disposable.disposeOnStop() {
        subscriptionTracker.add(this)
    }

    fun registerActivityResultListener(listener: ActivityResultListener) {
        activityResultListeners[listener.tag] = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultListeners.values.toList().forEach {
            it.reportActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStop() {
        subscriptionTracker.clear()
        super.onStop()
    }

    inner class DependencyProvider : KodeinAware {
        override val kodein: Kodein by closestKodein { this@BaseActivity }
        override val kodeinContext: KodeinContext<*> = kcontext<Activity>(this@BaseActivity)
    }
}

package com.jalrirel.android.framework.controller

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.android.closestKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.kcontext

/**
 * Base of the app's own views: dependencies from Kodein with the hosting activity as context,
 * arguments set by whoever builds the view, and subscriptions that end on detach.
 */
abstract class BaseCustomView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {
    private val subscriptionTracker = CompositeDisposable()

    private var viewArguments = emptyArguments()

    val arguments: Arguments
        get() = viewArguments

    val dependencyProvider = DependencyProvider()

    fun setArguments(arguments: Arguments) {
        viewArguments = arguments
    }

    inline fun <reified T : Any> implicitDependency(tag: Any? = null) = dependencyProvider.instance<T>(tag)

    /**
     * The view model bound for [T] in the hosting activity, for the arguments given on first use.
     */
    inline fun <reified T : Any> viewModel(tag: Any? = null, noinline arguments: () -> Arguments) =
        dependencyProvider.instance<Arguments, T>(tag, arguments)

    fun disposeOnDetach(disposable: Disposable) {
        subscriptionTracker.add(disposable)
    }

    override fun onDetachedFromWindow() {
        subscriptionTracker.clear()
        super.onDetachedFromWindow()
    }

    fun getActivity(): FragmentActivity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is FragmentActivity) return current
            current = current.baseContext
        }
        return null
    }

    inner class DependencyProvider : KodeinAware {
        override val kodein: Kodein by closestKodein { context }
        override val kodeinContext: KodeinContext<*> = kcontext<Activity> {
            getActivity() ?: throw IllegalStateException("${this@BaseCustomView} is not in an activity")
        }

        inline fun <reified T : Any> get(tag: Any? = null): T = direct.instance(tag)
    }
}

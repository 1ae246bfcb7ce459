package com.jalrirel.android.framework.controller

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows the child of a container that belongs to each state.
 */
class ChildFragmentSwitcher<S>(private val show: (S) -> Unit) {
    fun setChildState(state: S) = show(state)

    sealed class Animator {
        abstract fun switch(from: View?, to: View)

        /**
         * Fades the new child in over the old one.
         */
        object Default : Animator() {
            override fun switch(from: View?, to: View) {
                from?.visibility = View.GONE
                to.alpha = 0f
                to.visibility = View.VISIBLE
                to.animate().alpha(1f).setDuration(
                    to.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                ).start()
            }
        }
    }
}

/**
 * Puts the fragment built for each state in the container, unless one of its class is already
 * there.
 */
fun <S> FragmentActivity.childSwitcher(@IdRes containerId: Int, fragmentFor: (S) -> Fragment) = lazy {
    ChildFragmentSwitcher<S> { state ->
        val fragment = fragmentFor(state)
        val current = supportFragmentManager.findFragmentById(containerId)
        if (current?.javaClass != fragment.javaClass) {
            supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
        }
    }
}

/**
 * Shows the child view of the container picked for each state, among all of its children, and
 * hides the others.
 */
fun <S> childSwitcher(
    activity: Activity,
    @IdRes containerId: Int,
    animator: ChildFragmentSwitcher.Animator,
    childFor: (S, List<View>) -> View
) = lazy {
    ChildFragmentSwitcher<S> { state ->
        val container = activity.findViewById<ViewGroup>(containerId)
        val children = (0 until container.childCount).map { container.getChildAt(it) }
        val child = childFor(state, children)
        if (child.visibility != View.VISIBLE) {
            animator.switch(children.firstOrNull { it.visibility == View.VISIBLE }, child)
        }
        children.filter { it !== child }.forEach { it.visibility = View.GONE }
    }
}

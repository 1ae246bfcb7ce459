package com.jalrirel.android

import com.jalrirel.android.framework.controller.Arguments
import org.kodein.di.DKodein
import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.SimpleBindingKodein

/**
 * What a view model binding is built from: the binding's Kodein, within its activity, and the
 * arguments the view model was asked for with.
 */
class ActivityBindingContext(
    private val binding: SimpleBindingKodein<*>,
    val arguments: Arguments
) : DKodeinAware {
    /**
     * Lookups go to the binding's Kodein, so a view model resolves its dependencies as the binding
     * itself would.
     */
    override val dkodein: DKodein
        get() = binding.dkodein
}

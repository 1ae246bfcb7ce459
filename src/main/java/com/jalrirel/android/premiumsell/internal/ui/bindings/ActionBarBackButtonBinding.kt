/*
 * Sealed choices for the action bar back button, such as WithBackArrow.
 */
package com.jalrirel.android.premiumsell.internal.ui.bindings

internal sealed class ActionBarBackButtonBinding {

	companion object

	object WithBackArrow : ActionBarBackButtonBinding()
}

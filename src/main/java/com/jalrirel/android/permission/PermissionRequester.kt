/*
 * Requests a runtime permission only when the checker reports it missing, by adding a tagged
 * fragment to the current FragmentActivity and suspending on that fragment's result.
 */
package com.jalrirel.android.permission

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.jalrirel.android.framework.service.ActivityScopedService
import org.kodein.di.bindings.ScopeCloseable

class PermissionRequester(
	activity: Activity,
	val permissionChecker: PermissionChecker
) : ActivityScopedService(activity) {
	/**
	 * Throws ClassCastException if the awaited activity is not a FragmentActivity.
	 */
	private suspend fun awaitFragmentActivity(): FragmentActivity = awaitActivity() as FragmentActivity

	class PermissionRequestPresenter(activity: FragmentActivity) : ScopeCloseable {
		/**
		 * Container id 0 adds the fragment without a view, under FRAGMENT_TAG.
		 */
		private var fragment: PermissionRequesterFragment? = activity.supportFragmentManager.let { fragmentManager ->
			val fragment = PermissionRequesterFragment()
			fragmentManager.beginTransaction()
				.add(0, fragment, FRAGMENT_TAG)
				.commit()
			fragment
		}

		override fun close() {
			// Once cleared, launch throws IllegalStateException instead of reaching the fragment.
			this.fragment = null
		}

		suspend fun launch(permission: String): PermissionResponse {
			return fragment?.request(permission) ?: throw IllegalStateException("PermissionRequesterFragment was not attached")
		}

		companion object {
			private const val FRAGMENT_TAG = "com.jalrirel.android.permission.PermissionRequesterFragment"
		}
	}

	suspend fun request(permission: String): PermissionResponse {
		// Already-granted permissions return GRANTED without touching the activity.
		if (permissionChecker.hasPermission(permission)) {
			return PermissionResponse.GRANTED
		}
		// Each call past the check builds a new presenter, which adds another fragment.
		return awaitFragmentActivity()
			.let { activity ->
				PermissionRequestPresenter(activity)
			}
			.launch(permission)
	}
}

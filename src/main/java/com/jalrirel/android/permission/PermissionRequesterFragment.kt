/*
 * Wraps the platform's callback-based runtime permission request in a suspending call, hosted by a
 * retained fragment. request waits until the fragment is attached and returns GRANTED right away
 * below API 23 or when the permission is already held. Otherwise it sends a request under a fresh
 * request code and waits on resultStream for the matching callback, which getState then
 * classifies. Detaching ends the wait with SOFT_DENIED, and onDestroy completes both streams.
 */
package com.jalrirel.android.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalrirel.android.RequestCode
import com.jalrirel.android.framework.LateVariable
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.awaitFirstOrDefault

class PermissionRequesterFragment : Fragment() {

    data class PermissionResult(
        val requestCode: Int,
        val results: Map<String, Int>
    )


    private val attached = LateVariable(false)
    private val resultStream = PublishSubject.create<PermissionResult>()

    init {
        /**
         * Retaining the instance lets a pending request and its subscribers survive configuration
         * changes.
         */
        retainInstance = true
    }

    /**
     * A missing entry or any non-granted code counts as denied, and the rationale flag picks
     * SOFT_DENIED over HARD_DENIED; before API 23 every denial is HARD_DENIED.
     */
    private fun getState(result: PermissionResult, permission: String): PermissionResponse =
        when (result.results[permission]) {
            PackageManager.PERMISSION_GRANTED -> PermissionResponse.GRANTED
            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    shouldShowRequestPermissionRationale(permission))
                    PermissionResponse.SOFT_DENIED
                else
                    PermissionResponse.HARD_DENIED
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached.setValue(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        attached.subject.onComplete()
        resultStream.onComplete()
        super.onDestroy()
    }

    override fun onDetach() {
        attached.setValue(false)
        super.onDetach()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Pairs grants with permissions by index, so an empty grantResults gives an empty map,
        // which getState treats as denied.
        resultStream.onNext(
            PermissionResult(
                requestCode,
                grantResults.toList()
                    .zip(permissions.asIterable())
                    .associate { (grant, permission) -> permission to grant }
            )
        )
    }

    suspend fun request(permission: String): PermissionResponse {
        // Suspends until attached, because requireContext and requestPermissions need a host.
        attached.asFlowable().filter { it }.awaitFirst()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            requireContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        )
            return PermissionResponse.GRANTED
        // A fresh code per call lets concurrent requests each receive only their own result
        // through the filter below.
        return RequestCode.next().let { requestCode ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(
                arrayOf(permission),
                requestCode
            )
            // If the fragment detaches or the stream completes first, awaitFirstOrDefault returns
            // SOFT_DENIED.
            resultStream
                .filter { it.requestCode == requestCode }
                // stop waiting once the fragment is detached
                .takeUntil(
                    Flowable.fromPublisher(attached.asFlowable().filter { !it })
                        .toObservable()
                )
                .map {
                    getState(it, permission)
                }.awaitFirstOrDefault(PermissionResponse.SOFT_DENIED)
        }
    }
}

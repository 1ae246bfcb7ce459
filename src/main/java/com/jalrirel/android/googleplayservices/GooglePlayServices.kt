/*
 * Connects a Google API client for the credentials and location APIs when the app starts, retrying
 * until it succeeds, and gives callers the connected client and the last known location.
 * onApplicationStarted must run before getClient, getLastLocation or onApplicationStopped, since
 * they all read the lateinit deferred. Callers suspend until the connection attempt finishes. The
 * class's own callbacks log connection events and report failures as app events, and stopping
 * disconnects a connected client and cancels any attempt still running.
 */
package com.jalrirel.android.googleplayservices

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import com.jalrirel.android.ApplicationLifecycleBound
import com.jalrirel.android.data.location.LocationService
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.events.app.Meta
import com.jalrirel.android.logger.Logger
import com.jalrirel.android.permission.PermissionChecker
import com.jalrirel.android.utils.StaticException
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.pow
import com.google.android.gms.auth.api.Auth

class GooglePlayServices(private val applicationContext: Context,
                         private val logger: Logger,
                         private val appEventService: AppEventService,
                         override val permissionChecker: PermissionChecker)
    : LocationService.LastLocationProvider,
    ApplicationLifecycleBound,
    ConnectionCallbacks,
    OnConnectionFailedListener{

    /**
     * Work runs on the main dispatcher. The supervisor job stops one failed child from cancelling
     * the whole scope.
     */
    private val job: CompletableJob = SupervisorJob()
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    private lateinit var deferredClient:Deferred<GoogleApiClient>

    override fun onApplicationStarted() {
        deferredClient = coroutineScope.async {
            var failCounter = 0
            while (true){
                try {
                    return@async connectToGooglePlayServices()
                }catch (exception:Exception) {
                    ++failCounter
                    // The wait doubles after each failure with no limit: the first failure waits
                    // 2000 ms, the second 4000 ms and the third 8000 ms.
                    delay(1000 * 2.0.pow(failCounter).toLong())
                }
            }
            // never reached; gives the block its result type
            @Suppress("UNREACHABLE_CODE")
            throw IllegalStateException()
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onApplicationStopped() {
        // A client that has connected is let go; the next start connects a new one.
        if (deferredClient.isCompleted && !deferredClient.isCancelled) deferredClient.getCompleted().disconnect()
        // This also ends a retry loop that is still waiting. After it, any await on this deferred
        // throws a cancellation exception.
        deferredClient.cancel()
    }

    @SuppressLint("MissingPermission")
    override suspend fun getLastLocation(): Location? {
        // Waits for the connected client before asking the fused provider, so the lookup never
        // runs before a connection exists.
        getClient()
        return try{
            LocationServices.getFusedLocationProviderClient(applicationContext).lastLocation.await()
        } catch (error:SecurityException){
            // A SecurityException, as when location permission is not granted, gives a null
            // location instead of an error.
            null
        }
    }

    suspend fun getClient(): GoogleApiClient {
        return deferredClient.await()
    }

    /**
     * Suspends until this client connects or fails. A failure resumes with
     * ConnectionFailedException, which the retry loop in onApplicationStarted catches. The
     * class-level callbacks are added too, so logging and event tracking run next to the one-shot
     * listeners below.
     */
    private suspend fun connectToGooglePlayServices() = suspendCoroutine<GoogleApiClient> { cont ->
        val apiClient = GoogleApiClient.Builder(applicationContext).apply {
            addApi(Auth.CREDENTIALS_API)
            @Suppress("DEPRECATION")
            addApi(LocationServices.API)
            addConnectionCallbacks(this@GooglePlayServices)
            addOnConnectionFailedListener(this@GooglePlayServices)
        }.build()
        // guards against resuming the continuation more than once
        var resumed = false
        // A client that is already connected resumes at once and registers no listeners.
        if(apiClient.isConnected) {
            resumed = true
            cont.resume(apiClient)
        }
        else {
            apiClient.registerConnectionCallbacks(object : ConnectionCallbacks {
                override fun onConnected(bundle: Bundle?) {
                    if (!resumed) {
                        resumed = true
                        cont.resume(apiClient)
                    }
                }

                // A suspension does not resume the continuation, which stays pending until the
                // client connects or fails.
                override fun onConnectionSuspended(reason: Int) {}
            })
            apiClient.registerConnectionFailedListener(OnConnectionFailedListener {
                if (!resumed) {
                    resumed = true
                    cont.resumeWithException(ConnectionFailedException(it))
                }
            })
            // The listeners are registered before connect(), so the first result is not missed.
            apiClient.connect()
        }
    }

    //region Callbacks
    override fun onConnected(bundle: Bundle?) {
        logger.d("google play services connected")
    }

    override fun onConnectionSuspended(reason: Int) {
        // Known cause codes are logged by name, and any other value is logged as UNKNOWN.
        logger.i("connection Suspended", when(reason){
            ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED -> "CAUSE_SERVICE_DISCONNECTED"
            ConnectionCallbacks.CAUSE_NETWORK_LOST -> "CAUSE_NETWORK_LOST"
            else -> "UNKNOWN"
        })
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        logger.w("play services connection failed:", connectionResult.errorCode, connectionResult.errorMessage)
        // Each failed attempt, retries included, records one event that carries the error code.
        appEventService.track("google play connect failed", Meta().apply {
            set("reason", connectionResult.errorCode)
        })
    }

    /**
     * The message holds the result's error code and error message for logs.
     */
    class ConnectionFailedException(connectionResult: ConnectionResult): StaticException("Connection failed: ${connectionResult.errorCode} - ${connectionResult.errorMessage}")
}

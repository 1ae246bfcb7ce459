/*
 * Wires the app's HTTP stack into Kodein. It holds a tagged set of interceptors that starts with
 * the API error interceptor, a base and an intercepting OkHttp client from OkHttpClientProvider,
 * and the backend address. One Retrofit joins the intercepting client, the injected Moshi and
 * RxJava2 calls, and every tagged binding here must be asked for by its tag.
 */
package com.jalrirel.android.data

import android.content.Context
import com.craftsmanautoassistant.android.R
import com.jalrirel.android.data.api.ApiErrorInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.setBinding
import org.kodein.di.generic.singleton
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import unnamed.OkHttpClientProvider

val ApiModule = Kodein.Module("ApiModule") {
    // The set is declared here so that other modules can add interceptors under the same tag with
    // inSet.
    bind(tag = "ApiInterceptors") from setBinding<Interceptor>()
    bind<Interceptor>(tag = "ApiInterceptors").inSet() with singleton { ApiErrorInterceptor(instance()) }

    // Provider bindings run the creator on every retrieval instead of keeping one client.
    bind<OkHttpClient>(tag = "BaseClient") with provider(OkHttpClientProvider.clientProvider.asCreator())
    bind<OkHttpClient>(tag = "ApiClient") with provider(OkHttpClientProvider.interceptingProvider.asCreator())

    // The backend's address is a setting: the api.base.url system property, else the resource.
    bind<String>(tag = "ApiBaseUrl") with singleton {
        System.getProperty("api.base.url") ?: instance<Context>().getString(R.string.api_base_url)
    }

    bind<Retrofit>(tag = "ApiRetrofit") with singleton {
        // Retrofit rejects a base URL whose path does not end in '/', so both the property and the
        // resource need that trailing slash.
        Retrofit.Builder()
            .baseUrl(instance<String>(tag = "ApiBaseUrl"))
            .client(instance(tag = "ApiClient"))
            .addConverterFactory(MoshiConverterFactory.create(instance()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }
}

// The Java lambdas are raw Function1s; these bindings hand them the provider context they expect.
@Suppress("UNCHECKED_CAST")
private fun OkHttpClientProvider.asCreator() = this as NoArgBindingKodein<Any?>.() -> OkHttpClient

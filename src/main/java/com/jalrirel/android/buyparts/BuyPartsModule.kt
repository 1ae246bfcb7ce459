/*
 * Binds the parts buying API and a single repository that wraps the network repository built on
 * it.
 */
package com.jalrirel.android.buyparts

import com.jalrirel.android.buyparts.internal.api.BuyPartsApi
import com.jalrirel.android.buyparts.internal.api.BuyPartsRepoImpl
import com.jalrirel.android.buyparts.internal.api.BuyPartsRepository
import com.jalrirel.android.buyparts.internal.api.NetworkBuyPartsRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

val BuyPartsModule = Kodein.Module("BuyPartsModule") {
    // Retrofit builds the API interface once. It needs a Retrofit bound under the "ApiRetrofit"
    // tag.
    bind<BuyPartsApi>() with singleton { instance<Retrofit>(tag = "ApiRetrofit").create(BuyPartsApi::class.java) }
    // One per app run, so the products of a search are fetched once.
    bind<BuyPartsRepository>() with singleton { BuyPartsRepoImpl(NetworkBuyPartsRepository(instance(), instance())) }
}

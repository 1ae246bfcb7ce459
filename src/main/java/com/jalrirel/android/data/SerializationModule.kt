/*
 * Builds the app's single Moshi instance from a tagged set of JSON adapters and exposes it through
 * a SerializationService, all wired as a Kodein module. Each adapter or adapter factory is
 * contributed separately into a Set<Any> tagged "Adapters". The Moshi singleton reads that set
 * once, on first request, and registers each element, and the service singleton is then built
 * around that same Moshi.
 */
package com.jalrirel.android.data

import com.jalrirel.android.data.adapters.Base64ByteStringAdapter
import com.jalrirel.android.data.adapters.HexByteStringAdapter
import com.jalrirel.android.data.adapters.HexColorAdapter
import com.jalrirel.android.data.adapters.HttpUrlAdapter
import com.jalrirel.android.data.adapters.InstantAdapter
import com.jalrirel.android.data.adapters.LocalDateAdapter
import com.jalrirel.android.data.adapters.ZoneIdAdapter
import com.jalrirel.android.data.adapters.generic.ApiPagedCollectionAdapterFactory
import com.jalrirel.android.data.adapters.generic.CsvStringAdapter
import com.jalrirel.android.data.adapters.generic.FallbackEnumAdapterFactory
import com.jalrirel.android.data.adapters.generic.WrappedAdapterFactory
import com.jalrirel.android.data.models.Money
import com.jalrirel.android.data.serialization.MoshiSerializationService
import com.jalrirel.android.data.serialization.SerializationService
import com.jalrirel.android.pullevent.internal.IssueAdapterFactory
import com.jalrirel.android.pullevent.internal.ThreatLevelAdapter
import com.jalrirel.android.utils.MeasurementUnit
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.inSet
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.setBinding
import org.kodein.di.generic.singleton
import unnamed.LocalTimeAdapterFactory

internal val SerializationModule = Kodein.Module("SerializationModule") {
    // Declares the tagged Set<Any> that gathers every inSet() contribution below; without it those
    // contributions would have no set to join.
    bind<Set<Any>>(tag = "Adapters") with setBinding()

    // A provider runs again each time the set is fetched, but the Moshi singleton fetches it only
    // once, so in practice each factory here is created once per container.
    bind<Any>(tag = "Adapters").inSet() with provider { WrappedAdapterFactory() }
    bind<Any>(tag = "Adapters").inSet() with provider { CsvStringAdapter }
    bind<Any>(tag = "Adapters").inSet() with provider { InstantAdapter() }
    bind<Any>(tag = "Adapters").inSet() with provider(LocalTimeAdapterFactory.localTimeAdapterProvider.asCreator())
    bind<Any>(tag = "Adapters").inSet() with provider { Base64ByteStringAdapter }
    bind<Any>(tag = "Adapters").inSet() with provider { HexByteStringAdapter }
    bind<Any>(tag = "Adapters").inSet() with provider { Money.CurrencyAdapter }
    bind<Any>(tag = "Adapters").inSet() with provider { ZoneIdAdapter }
    bind<Any>(tag = "Adapters").inSet() with provider { HttpUrlAdapter }
    bind<Any>(tag = "Adapters").inSet() with provider { HexColorAdapter }
    bind<Any>(tag = "Adapters").inSet() with provider { LocalDateAdapter() }
    bind<Any>(tag = "Adapters").inSet() with provider(LocalTimeAdapterFactory.localTimeAdapterCreator.asCreator())
    bind<Any>(tag = "Adapters").inSet() with provider { ThreatLevelAdapter }
    bind<Any>(tag = "Adapters").inSet() with provider { IssueAdapterFactory }

    bind<Any>(tag = "Adapters").inSet() with provider { FallbackEnumAdapterFactory() }
    bind<Any>(tag = "Adapters").inSet() with provider { ApiPagedCollectionAdapterFactory() }
    bind<Any>(tag = "Adapters").inSet() with provider { MeasurementUnit.AdapterFactory() }

    // Every adapter bound into the "Adapters" set is registered on the shared Moshi instance.
    bind<Moshi>() with singleton {
        // Moshi asks the factories added here in the order they were added, ahead of its built-in
        // adapters, so which adapter wins for a type follows the set's iteration order. Inside
        // forEach, the is-check smart-casts it: the first add resolves to
        // add(JsonAdapter.Factory), and the second resolves to add(Any), which Moshi scans for
        // @ToJson/@FromJson methods.
        Moshi.Builder()
            .apply { instance<Set<Any>>(tag = "Adapters").forEach { if (it is JsonAdapter.Factory) add(it) else add(it) } }
            .build()
    }
    // This is also a singleton, so the service and the Moshi it wraps are each built at most once
    // per container.
    bind<SerializationService>() with singleton { MoshiSerializationService(instance()) }
}

// The Java lambda is a raw Function1; this hands it the provider context it expects.
@Suppress("UNCHECKED_CAST")
private fun LocalTimeAdapterFactory.asCreator() = this as NoArgBindingKodein<Any?>.() -> Any

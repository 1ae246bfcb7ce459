/*
 * Supplies what completing a VIN's details needs. The module's bindings come from
 * EnterVinDetailsModuleBindings, while the factories here build the Retrofit APIs, their
 * repositories, the screen's view model and the VinDetailsHelper. The view model factory reads the
 * launch arguments written by CompleteVinDetailsActivity.getLaunchIntent and picks the legacy or
 * AAIA implementation from the stored Standard.
 */
package com.jalrirel.android.completevindetails

import android.app.Activity
import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.completevindetails.api.aaia.AAIAApi
import com.jalrirel.android.completevindetails.api.aaia.AAIARepository
import com.jalrirel.android.completevindetails.api.aaia.DefaultAAIARepository
import com.jalrirel.android.completevindetails.api.legacy.DefaultLegacyRepository
import com.jalrirel.android.completevindetails.api.legacy.LegacyApi
import com.jalrirel.android.completevindetails.api.legacy.LegacyRepository
import com.jalrirel.android.completevindetails.controllers.CompleteVinDetailsActivity
import com.jalrirel.android.completevindetails.launcher.DefaultVinDetailsHelper
import com.jalrirel.android.completevindetails.launcher.VinDetailsHelper
import com.jalrirel.android.completevindetails.models.Standard
import com.jalrirel.android.completevindetails.viewmodels.CompleteVinDetailsViewModel
import com.jalrirel.android.completevindetails.viewmodels.aaia.CompleteAAIAVinDetailsViewModel
import com.jalrirel.android.completevindetails.viewmodels.legacy.CompleteLegacyVinDetailsViewModel
import com.jalrirel.android.framework.controller.BaseActivity
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance
import retrofit2.Retrofit

val EnterVinDetailsModule = Kodein.Module("EnterVinDetailsModule", init = EnterVinDetailsModuleBindings)

/**
 * Both APIs are created from the Retrofit instance tagged ApiRetrofit, so they share its
 * configuration.
 */
val legacyApiFactory: NoArgSimpleBindingKodein<Any?>.() -> LegacyApi =
    { instance<Retrofit>(tag = "ApiRetrofit").create(LegacyApi::class.java) }

val legacyRepositoryFactory: NoArgSimpleBindingKodein<Any?>.() -> LegacyRepository =
    { DefaultLegacyRepository(instance(), instance()) }

val aaiaApiFactory: NoArgSimpleBindingKodein<Any?>.() -> AAIAApi =
    { instance<Retrofit>(tag = "ApiRetrofit").create(AAIAApi::class.java) }

/**
 * Resolves the AAIAApi and Logger that DefaultAAIARepository's constructor takes.
 */
val aaiaRepositoryFactory: NoArgSimpleBindingKodein<Any?>.() -> AAIARepository =
    { DefaultAAIARepository(instance(), instance()) }

/** Built from the details the screen was started with (see CompleteVinDetailsActivity.getLaunchIntent). */
val completeVinDetailsFactory: (ActivityBindingContext) -> CompleteVinDetailsViewModel = {
    val vin: String = it.arguments.getOrThrow(CompleteVinDetailsActivity.VIN_KEY)
    val makeId: Int? = it.arguments.get(CompleteVinDetailsActivity.MAKE_KEY)
    val modelId: Int? = it.arguments.get(CompleteVinDetailsActivity.MODEL_KEY)
    val year: Int? = it.arguments.get(CompleteVinDetailsActivity.YEAR_KEY)
    when (it.arguments.getOrThrow<Standard>(CompleteVinDetailsActivity.STANDARD_KEY)) {
        // Only the VIN and the standard use getOrThrow, so a launch without them fails here. Make,
        // model and year stay null when absent, and the legacy view model takes them in make,
        // model, year order.
        Standard.LEGACY -> CompleteLegacyVinDetailsViewModel(vin, makeId, modelId, year)
        // The AAIA view model takes year first, then make, model and the nullable submodel, which
        // only this branch reads.
        Standard.AAIA -> CompleteAAIAVinDetailsViewModel(vin, year, makeId, modelId, it.arguments.get(CompleteVinDetailsActivity.SUBMODEL_KEY))
    }
}

/**
 * The binding context is cast to BaseActivity, so this factory must be resolved from a
 * BaseActivity, or the cast throws ClassCastException.
 */
val defaultVinDetailsHelperFactory: NoArgSimpleBindingKodein<Activity>.() -> VinDetailsHelper =
    { DefaultVinDetailsHelper(context as BaseActivity, instance(), instance()) }

/*
 * Builds the view model for one step of a step-by-step vehicle choice. The standard argument
 * chooses the LEGACY or the AAIA chain. Which ids are already present in the arguments then
 * chooses the step: each step needs every earlier value and none of the later ones. The matching
 * repository comes from the binding context's Kodein and is passed to the step along with the
 * known ids. Any other mix of ids throws IllegalStateException through error.
 */
package com.jalrirel.android.completevindetails

import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.completevindetails.api.aaia.AAIARepository
import com.jalrirel.android.completevindetails.api.legacy.LegacyRepository
import com.jalrirel.android.completevindetails.models.Standard
import com.jalrirel.android.completevindetails.viewmodels.SelectVehicleAttributeViewModel
import com.jalrirel.android.completevindetails.viewmodels.aaia.SelectAAIAEngineViewModel
import com.jalrirel.android.completevindetails.viewmodels.aaia.SelectAAIAMakeViewModel
import com.jalrirel.android.completevindetails.viewmodels.aaia.SelectAAIAModelViewModel
import com.jalrirel.android.completevindetails.viewmodels.aaia.SelectAAIASubmodelViewModel
import com.jalrirel.android.completevindetails.viewmodels.aaia.SelectAAIAYearViewModel
import com.jalrirel.android.completevindetails.viewmodels.legacy.SelectLegacyMakeViewModel
import com.jalrirel.android.completevindetails.viewmodels.legacy.SelectLegacyModelViewModel
import com.jalrirel.android.completevindetails.viewmodels.legacy.SelectLegacyStyleViewModel
import com.jalrirel.android.completevindetails.viewmodels.legacy.SelectLegacyYearViewModel
import com.jalrirel.android.logger.Logger
import org.kodein.di.generic.instance

// Picks the selection step from the standard and the values already chosen in the arguments.
object VehicleAttributeModelSelector : (ActivityBindingContext) -> SelectVehicleAttributeViewModel {

	override fun invoke(bindingContext: ActivityBindingContext): SelectVehicleAttributeViewModel = bindingContext.run {

		// Unlike the ids below, the standard is read with getOrThrow rather than as a nullable
		// value, so the step cannot be chosen without it.
		val standard: Standard = arguments.getOrThrow("com.jalrirel.android.vehicle.entervindetails.controllers.STANDARD_KEY")

		// This when is the result of the run block, so it must cover every Standard value; a new
		// enum value will not compile until it gets a branch here.
		when (standard) {
			Standard.LEGACY -> {

				// Both chains use the same key strings for make, model and year, so only the order
				// in which they are filled differs.
				val makeId: Int? = arguments.get("com.jalrirel.android.vehicle.entervindetails.controllers.MAKE_KEY")
				val modelId: Int? = arguments.get("com.jalrirel.android.vehicle.entervindetails.controllers.MODEL_KEY")
				val year: Int? = arguments.get("com.jalrirel.android.vehicle.entervindetails.controllers.YEAR_KEY")

				val logger: Logger = dkodein.instance()

				// Logs all three ids, nulls included, before choosing a step, which shows which
				// argument combination was received.
				logger.i("makeId:", makeId, "modelId:", modelId, "year:", year)

				// The legacy order is make, model, year, style. For example, makeId 3 with model
				// and year absent gives SelectLegacyModelViewModel(api, 3). A gap such as a year
				// without a model falls to the error branch.
				when {
					makeId == null && modelId == null && year == null -> {
						// The repository is resolved inside each branch, so the error branch never
						// requests one.
						val api: LegacyRepository = dkodein.instance()
						SelectLegacyMakeViewModel(api)
					}
					makeId != null && modelId == null && year == null -> {
						val api: LegacyRepository = dkodein.instance()
						SelectLegacyModelViewModel(api, makeId)
					}
					makeId != null && modelId != null && year == null -> {
						val api: LegacyRepository = dkodein.instance()
						SelectLegacyYearViewModel(api, makeId, modelId)
					}
					makeId != null && modelId != null && year != null -> {
						val api: LegacyRepository = dkodein.instance()
						SelectLegacyStyleViewModel(api, makeId, modelId, year)
					}
					else -> error("Invalid fragment argument combination!!")
				}
			}
			Standard.AAIA -> {

				val year: Int? = arguments.get("com.jalrirel.android.vehicle.entervindetails.controllers.YEAR_KEY")
				val makeId: Int? = arguments.get("com.jalrirel.android.vehicle.entervindetails.controllers.MAKE_KEY")
				val modelId: Int? = arguments.get("com.jalrirel.android.vehicle.entervindetails.controllers.MODEL_KEY")
				val submodelId: Int? = arguments.get("com.jalrirel.android.vehicle.entervindetails.controllers.SUBMODEL_KEY")

				// The AAIA chain starts with the year instead of the make: year, make, model,
				// submodel, then engine.
				when {
					year == null && makeId == null && modelId == null && submodelId == null -> {
						val api: AAIARepository = dkodein.instance()
						SelectAAIAYearViewModel(api)
					}
					year != null && makeId == null && modelId == null && submodelId == null -> {
						val api: AAIARepository = dkodein.instance()
						SelectAAIAMakeViewModel(api, year)
					}
					// For example, a year and makeId 7 with model and submodel absent give
					// SelectAAIAModelViewModel(api, year, 7).
					year != null && makeId != null && modelId == null && submodelId == null -> {
						val api: AAIARepository = dkodein.instance()
						SelectAAIAModelViewModel(api, year, makeId)
					}
					year != null && makeId != null && modelId != null && submodelId == null -> {
						val api: AAIARepository = dkodein.instance()
						SelectAAIASubmodelViewModel(api, year, makeId, modelId)
					}
					// With all four values set, the engine step is the last one and receives every
					// id chosen so far.
					year != null && makeId != null && modelId != null && submodelId != null -> {
						val api: AAIARepository = dkodein.instance()
						SelectAAIAEngineViewModel(api, year, makeId, modelId, submodelId)
					}
					else -> error("Invalid fragment argument combination!!")
				}
			}
		}
	}
}

/*
 * A view model that leads the user through AAIA vehicle attributes for one VIN, in the order year,
 * make, model, submodel and engine. Each submitted choice is written into State, clears every
 * choice below it, and emits GoToNext with arguments that carry the values known so far. Choosing
 * an engine, or calling dontKnowSelected or noValuesAvailable, builds a VinDetails.AAIA from the
 * current state and emits NewVinDetailsComplete. The init block replays any initial values in
 * order, so each replayed value also emits its own GoToNext event.
 */
package com.jalrirel.android.completevindetails.viewmodels.aaia

import com.jalrirel.android.completevindetails.models.Standard
import com.jalrirel.android.completevindetails.models.VehicleAttribute
import com.jalrirel.android.completevindetails.models.aaia.Engine
import com.jalrirel.android.completevindetails.models.aaia.Make
import com.jalrirel.android.completevindetails.models.aaia.Model
import com.jalrirel.android.completevindetails.models.aaia.Submodel
import com.jalrirel.android.completevindetails.models.aaia.Year
import com.jalrirel.android.completevindetails.viewmodels.CompleteVinDetailsViewModel
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.ArgumentsBuilder
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.shared.models.VinDetails

/**
 * Initial ids apply only as an unbroken prefix: initialMakeId is ignored unless initialYear is
 * non-null, and the same holds for model and submodel.
 */
class CompleteAAIAVinDetailsViewModel(
    private val vin: String,
    initialYear: Int?,
    initialMakeId: Int?,
    initialModelId: Int?,
    initialSubmodelId: Int?
) : CompleteVinDetailsViewModel(),
    EventfulViewModel<CompleteVinDetailsViewModel.Event> by EventfulViewModelImplementation(),
    StatefulViewModel<CompleteAAIAVinDetailsViewModel.State> by StatefulViewModelImplementation() {

    /**
     * Null means not chosen yet. The submit methods keep the rule that a non-null field has every
     * earlier field non-null.
     */
    data class State(
        val year: Int?,
        val makeId: Int?,
        val modelId: Int?,
        val submodelId: Int?,
        val engineId: Int?
    ) {
        /**
         * These throw IllegalStateException through error when the field is null, so callers use
         * them only where the flow requires that value.
         */
        fun requireYearId(): Int = year ?: error("Year not set")
        fun requireMakeId(): Int = makeId ?: error("Make not set")
        fun requireModelId(): Int = modelId ?: error("Model not set")
    }

    /**
     * Marks how far the selection has reached, which decides the keys getKnownInfoArguments adds.
     */
    private enum class Attribute {
        YEAR,
        MAKE,
        MODEL,
        SUBMODEL,
        ENGINE
    }

    init {
        // This must run before any submit call, because each submit copies currentState.
        setState(State(null, null, null, null, null))

        // With initialYear 2015, initialMakeId null and initialModelId 12, only submitYear(2015)
        // runs and the model id is dropped.
        if (null != initialYear) {
            submitYear(initialYear)

            if (null != initialMakeId) {
                submitMakeId(initialMakeId)

                if (null != initialModelId) {
                    submitModelId(initialModelId)

                    if (null != initialSubmodelId) {
                        submitSubmodelId(initialSubmodelId)
                    }
                }
            }
        }
    }

    // Collects every value known up to and including the given attribute for the next screen.
    private fun getKnownInfoArguments(attribute: Attribute): Arguments {
        val arguments = ArgumentsBuilder()

        // The standard key is added at every step, so the next screen always receives
        // Standard.AAIA.
        arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.STANDARD_KEY", Standard.AAIA)

        when (attribute) {
            Attribute.YEAR -> {
                // Each branch re-adds every earlier key, so the arguments for a step are
                // self-contained.
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.YEAR_KEY", currentState.requireYearId())
            }

            Attribute.MAKE -> {
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.YEAR_KEY", currentState.requireYearId())
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.MAKE_KEY", currentState.requireMakeId())
            }

            Attribute.MODEL -> {
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.YEAR_KEY", currentState.requireYearId())
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.MAKE_KEY", currentState.requireMakeId())
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.MODEL_KEY", currentState.requireModelId())
            }

            Attribute.SUBMODEL -> {
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.YEAR_KEY", currentState.requireYearId())
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.MAKE_KEY", currentState.requireMakeId())
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.MODEL_KEY", currentState.requireModelId())

                // Submodel and engine are optional, so their keys are left out when null. Year,
                // make and model throw when missing.
                currentState.submodelId?.let {
                    arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.SUBMODEL_KEY", it)
                }
            }

            Attribute.ENGINE -> {
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.YEAR_KEY", currentState.requireYearId())
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.MAKE_KEY", currentState.requireMakeId())
                arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.MODEL_KEY", currentState.requireModelId())

                currentState.submodelId?.let {
                    arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.SUBMODEL_KEY", it)
                }

                currentState.engineId?.let {
                    arguments.put("com.jalrirel.android.vehicle.entervindetails.controllers.ENGINE_KEY", it)
                }
            }
        }

        return arguments.build()
    }

    private fun notifyVinDetailsComplete() {
        // Year, make and model must already be set, or this throws. Submodel and engine may stay
        // null in the VinDetails.
        val yearId = currentState.requireYearId()
        val makeId = currentState.requireMakeId()
        val modelId = currentState.requireModelId()
        val submodelId = currentState.submodelId
        val engineId = currentState.engineId
        val vinDetails = VinDetails.AAIA(
            vin = vin,
            makeId = makeId,
            modelId = modelId,
            year = yearId,
            submodelId = submodelId,
            engineId = engineId
        )
        emitEvent(Event.NewVinDetailsComplete(vinDetails))
    }

    /**
     * Ends the flow with whatever has been chosen so far, leaving unchosen optional fields null.
     */
    override fun dontKnowSelected() {
        launch {
            notifyVinDetailsComplete()
        }
    }

    override fun noValuesAvailable() {
        launch {
            notifyVinDetailsComplete()
        }
    }

    override fun onAttributeSelected(attribute: VehicleAttribute) {
        when (attribute) {
            is Year -> {
                // Every branch turns the attribute id into an Int with toInt before submitting it.
                val yearId = attribute.id.toInt()
                submitYear(yearId)
            }

            is Make -> {
                val makeId = attribute.id.toInt()
                submitMakeId(makeId)
            }

            is Model -> {
                val modelId = attribute.id.toInt()
                submitModelId(modelId)
            }

            is Submodel -> {
                val submodelId = attribute.id.toInt()
                submitSubmodelId(submodelId)
            }

            is Engine -> {
                val engineId = attribute.id.toInt()
                // The engine is the last step, so nothing below it needs clearing. It is stored
                // and completion is emitted in place of GoToNext.
                setState(currentState.copy(engineId = engineId))

                launch {
                    notifyVinDetailsComplete()
                }
            }

            else -> {
                // Any VehicleAttribute that is not one of the five AAIA types throws
                // IllegalStateException.
                error("Invalid vehicle attribute selected!!")
            }
        }
    }

    private fun submitYear(yearId: Int) {
        // State is set before the event is built, because getKnownInfoArguments reads the new
        // value from currentState. A new choice clears the choices below it, made for the old one.
        setState(currentState.copy(year = yearId, makeId = null, modelId = null, submodelId = null, engineId = null))
        emitEvent(Event.GoToNext(getKnownInfoArguments(Attribute.YEAR)))
    }

    private fun submitMakeId(makeId: Int) {
        // The year is kept and later choices are cleared. For example, state (2015, 7, 12, 3, 9)
        // with submitMakeId(8) becomes (2015, 8, null, null, null), and the arguments carry the
        // standard, year 2015 and make 8.
        setState(currentState.copy(makeId = makeId, modelId = null, submodelId = null, engineId = null))
        emitEvent(Event.GoToNext(getKnownInfoArguments(Attribute.MAKE)))
    }

    private fun submitModelId(modelId: Int) {
        // The year and make stay, while submodel and engine are cleared before MODEL arguments are
        // built from the new state.
        setState(currentState.copy(modelId = modelId, submodelId = null, engineId = null))
        emitEvent(Event.GoToNext(getKnownInfoArguments(Attribute.MODEL)))
    }

    private fun submitSubmodelId(submodelId: Int) {
        // Only the engine is cleared. The SUBMODEL arguments then include the new submodel id,
        // since it is now non-null.
        setState(currentState.copy(submodelId = submodelId, engineId = null))
        emitEvent(Event.GoToNext(getKnownInfoArguments(Attribute.SUBMODEL)))
    }
}

/*
 * Guides a user through choosing make, model, year and optionally style for a VIN under the legacy
 * standard, keeping the picks in an immutable State that is replaced on every change. Each submit
 * call stores its id, clears the picks that depend on it, and emits GoToNext with arguments built
 * from the updated state. Picking a style, choosing "don't know", or having no values available
 * emits NewVinDetailsComplete carrying VinDetails.Legacy. Completion requires make, model and year
 * to be set.
 */
package com.jalrirel.android.completevindetails.viewmodels.legacy

import com.jalrirel.android.completevindetails.models.Standard
import com.jalrirel.android.completevindetails.models.VehicleAttribute
import com.jalrirel.android.completevindetails.models.legacy.Make
import com.jalrirel.android.completevindetails.models.legacy.Model
import com.jalrirel.android.completevindetails.models.legacy.Style
import com.jalrirel.android.completevindetails.models.legacy.Year
import com.jalrirel.android.completevindetails.viewmodels.CompleteVinDetailsViewModel
import com.jalrirel.android.completevindetails.viewmodels.CompleteVinDetailsViewModel.Event
import com.jalrirel.android.completevindetails.viewmodels.CompleteVinDetailsViewModel.Event.GoToNext
import com.jalrirel.android.completevindetails.viewmodels.CompleteVinDetailsViewModel.Event.NewVinDetailsComplete
import com.jalrirel.android.framework.controller.Arguments
import com.jalrirel.android.framework.controller.ArgumentsBuilder
import com.jalrirel.android.framework.viewmodel.EventfulViewModel
import com.jalrirel.android.framework.viewmodel.EventfulViewModelImplementation
import com.jalrirel.android.framework.viewmodel.StatefulViewModel
import com.jalrirel.android.framework.viewmodel.StatefulViewModelImplementation
import com.jalrirel.android.shared.models.VinDetails

class CompleteLegacyVinDetailsViewModel(
    vin: String,
    initialMakeId: Int?,
    initialModelId: Int?,
    initialYear: Int?
) : CompleteVinDetailsViewModel(),
    EventfulViewModel<Event> by EventfulViewModelImplementation(),
    StatefulViewModel<CompleteLegacyVinDetailsViewModel.State> by StatefulViewModelImplementation() {

    enum class Attribute {
        MAKE,
        MODEL,
        YEAR,
        STYLE
    }

    private val vin: String

    /**
     * State must be set before any submit call, because every submit reads currentState. Initial
     * ids are replayed in order and the replay stops at the first null: with make 5, model null
     * and year 2, only submitMakeId(5) runs, so one GoToNext is emitted and the year is ignored.
     */
    init {
        this.vin = vin
        setState(State(null, null, null, null))

        if (initialMakeId != null) {
            submitMakeId(initialMakeId)
            if (initialModelId != null) {
                submitModelId(initialModelId)
                if (initialYear != null) {
                    submitYear(initialYear)
                }
            }
        }
    }

    /**
     * Make, model and year must all be set or a require call throws IllegalStateException; style
     * may still be null in the result.
     */
    private fun notifyVinDetailsComplete() {
        emitEvent(
            NewVinDetailsComplete(
                VinDetails.Legacy(
                    vin,
                    currentState.requireMakeId(),
                    currentState.requireModelId(),
                    currentState.requireYearId(),
                    currentState.styleId
                )
            )
        )
    }

    /**
     * Completes with whatever style is currently stored, which may be none.
     */
    override fun dontKnowSelected() {
        launch {
            notifyVinDetailsComplete()
        }
    }

    /**
     * Puts the standard, the requested attribute and every attribute before it into the arguments.
     * For example, MODEL yields standard, make and model. Any required id that is still null
     * throws.
     */
    fun getKnownInfoArguments(attribute: Attribute): Arguments {
        val builder = ArgumentsBuilder()
        builder.put("com.jalrirel.android.vehicle.entervindetails.controllers.STANDARD_KEY", Standard.LEGACY)

        // Local extension shared by YEAR and STYLE, which both need all three ids.
        fun ArgumentsBuilder.addMakeModelYear() {
            put("com.jalrirel.android.vehicle.entervindetails.controllers.MAKE_KEY", currentState.requireMakeId())
            put("com.jalrirel.android.vehicle.entervindetails.controllers.MODEL_KEY", currentState.requireModelId())
            put("com.jalrirel.android.vehicle.entervindetails.controllers.YEAR_KEY", currentState.requireYearId())
        }

        when (attribute) {
            Attribute.MAKE -> builder.put("com.jalrirel.android.vehicle.entervindetails.controllers.MAKE_KEY", currentState.requireMakeId())

            Attribute.MODEL -> {
                builder.put("com.jalrirel.android.vehicle.entervindetails.controllers.MAKE_KEY", currentState.requireMakeId())
                builder.put("com.jalrirel.android.vehicle.entervindetails.controllers.MODEL_KEY", currentState.requireModelId())
            }

            Attribute.YEAR -> {
                builder.addMakeModelYear()
            }

            Attribute.STYLE -> {
                builder.addMakeModelYear()
                // The style key is added only when a style is stored; otherwise the key is absent.
                currentState.styleId?.let {
                    builder.put("com.jalrirel.android.vehicle.entervindetails.controllers.STYLE_KEY", it)
                }
            }
        }

        return builder.build()
    }

    override fun noValuesAvailable() {
        launch {
            notifyVinDetailsComplete()
        }
    }

    /**
     * Dispatches on the runtime type of the selection; a subtype other than the four listed
     * throws.
     */
    override fun onAttributeSelected(attribute: VehicleAttribute) {
        when (attribute) {
            is Make -> this.submitMakeId(attribute.id)
            is Model -> this.submitModelId(attribute.id)
            is Year -> this.submitYear(attribute.id)
            is Style -> {
                // A style selection does not emit GoToNext. It stores the style and then
                // completes.
                val styleId = attribute.id
                setState(currentState.copy(styleId = styleId))
                launch { notifyVinDetailsComplete() }
            }

            else -> throw IllegalStateException("Invalid Attribute!!")
        }
    }

    /**
     * Submitting a make clears the model, year and style chosen for an earlier make, so the state
     * never mixes values from different selections.
     */
    fun submitMakeId(makeId: Int) {
        setState(currentState.copy(makeId = makeId, modelId = null, yearId = null, styleId = null))
        emitEvent(GoToNext(getKnownInfoArguments(Attribute.MAKE)))
    }

    /**
     * Keeps the make and drops the year and style chosen under the earlier model.
     */
    fun submitModelId(modelId: Int) {
        setState(currentState.copy(modelId = modelId, yearId = null, styleId = null))
        emitEvent(GoToNext(getKnownInfoArguments(Attribute.MODEL)))
    }

    /**
     * Keeps the make and model and drops only the style.
     */
    fun submitYear(yearId: Int) {
        setState(currentState.copy(yearId = yearId, styleId = null))
        emitEvent(GoToNext(getKnownInfoArguments(Attribute.YEAR)))
    }

    /**
     * A null id means that attribute has not been chosen yet; style is the only one allowed to
     * remain null at completion.
     */
    data class State(
        val makeId: Int?,
        val modelId: Int?,
        val yearId: Int?,
        val styleId: Int?
    ) {
        /**
         * The require helpers turn a missing pick into an IllegalStateException naming that
         * attribute.
         */
        fun requireMakeId(): Int {
            return makeId ?: throw IllegalStateException("Make not set")
        }

        fun requireModelId(): Int {
            return modelId ?: throw IllegalStateException("Model not set")
        }

        fun requireYearId(): Int {
            return yearId ?: throw IllegalStateException("Year not set")
        }
    }
}

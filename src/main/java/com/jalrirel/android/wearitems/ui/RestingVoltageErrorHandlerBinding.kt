/*
 * Builds a RestingVoltageErrorHandler from an Activity-typed Kodein binding context by casting
 * that activity to RestingVoltageTestActivity and resolving the permission requester from the
 * container.
 */
package com.jalrirel.android.wearitems.ui

import android.app.Activity

import com.jalrirel.android.wearitems.ui.battery.restingvoltage.controllers.RestingVoltageTestActivity
import com.jalrirel.android.wearitems.ui.battery.restingvoltage.services.RestingVoltageErrorHandler

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

object RestingVoltageErrorHandlerBinding : (NoArgSimpleBindingKodein<Activity>) -> RestingVoltageErrorHandler {
	override fun invoke(bindingContext: NoArgSimpleBindingKodein<Activity>) = RestingVoltageErrorHandler(
			activity = bindingContext.context as RestingVoltageTestActivity,
			permissionRequester = bindingContext.instance()
	)
}

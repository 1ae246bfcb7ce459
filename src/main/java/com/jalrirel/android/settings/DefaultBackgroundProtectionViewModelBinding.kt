package com.jalrirel.android.settings

import android.content.Context
import com.jalrirel.android.ActivityBindingContext
import com.jalrirel.android.backgroundprotection.BackgroundProtectionActivity
import com.jalrirel.android.backgroundprotection.DefaultBackgroundProtectionViewModel
import com.jalrirel.android.events.app.AppEventService
import com.jalrirel.android.stores.PreferencesStore
import org.kodein.di.generic.instance
import shared.session.SessionAccess

/**
 * The source comes from the activity's "EXTRA_SOURCE_LOCATION" argument; this throws if the
 * argument is missing or names no Source constant.
 */
val DefaultBackgroundProtectionViewModelBinding: ActivityBindingContext.() -> DefaultBackgroundProtectionViewModel = {
    val application = instance<Context>()
    val session = SessionAccess.getSession(this)
    val source = arguments.getOrThrow<String>("EXTRA_SOURCE_LOCATION").let(BackgroundProtectionActivity.Source::valueOf)
    val store = instance<PreferencesStore>()
    val appEventService = instance<AppEventService>()

    DefaultBackgroundProtectionViewModel(application, session, source, store, appEventService)
}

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
 * The source comes from the "EXTRA_SOURCE_LOCATION" intent extra; valueOf throws if the extra is
 * null or names no Source constant.
 */
val DefaultBackgroundProtectionViewModelBinding: ActivityBindingContext.() -> DefaultBackgroundProtectionViewModel = {
    val application = instance<Context>()
    val session = SessionAccess.getSession(this)
    val source = intent.getStringExtra("EXTRA_SOURCE_LOCATION").let(BackgroundProtectionActivity.Source::valueOf)
    val store = instance<PreferencesStore>()
    val appEventService = instance<AppEventService>()

    DefaultBackgroundProtectionViewModel(application, session, source, store, appEventService)
}

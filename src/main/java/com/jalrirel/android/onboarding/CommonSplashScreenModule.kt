package com.jalrirel.android.onboarding

import org.kodein.di.Kodein

/**
 * Nothing in this tree resolves a binding of this feature yet; the module is imported by CommonModule.
 */
val CommonSplashScreenModule = Kodein.Module("CommonSplashScreenModule") {
}

/*
 * Builds a CommonLogoutHandler for Kodein by resolving its single dependency, the
 * UserAuthRepository, from the container and passing it to the constructor.
 */
package com.jalrirel.android.settings

import com.jalrirel.android.settings.ui.logout.CommonLogoutHandler
import com.jalrirel.android.userauth.repository.UserAuthRepository
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

val CommonLogoutHandlerBinding: NoArgBindingKodein<Any?>.() -> CommonLogoutHandler = {
    val userAuthRepository = instance<UserAuthRepository>()

    CommonLogoutHandler(userAuthRepository)
}

package com.jalrirel.android.session

import com.jalrirel.android.data.Optional
import com.jalrirel.android.data.store.Store

/**
 * [Store] holding the optional notification token.
 *
 */
interface NotificationTokenStore : Store<Optional<String>>

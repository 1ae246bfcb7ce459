/*
 * Changes a user's DIY level; the Response carries no payload, only its outcome.
 */
package com.jalrirel.android.diylevel.api.repository

import com.jalrirel.android.diylevel.models.DiyLevel
import com.jalrirel.android.framework.repository.Response

interface DiyRepository {
    suspend fun changeDiyLevel(userId: Int, diyLevel: DiyLevel): Response<Unit>
}

package com.jalrirel.android.mileage.engagement

/** Mileage engagement: where the user was asked for the mileage. */
class MileageEngagementService {
    /**
     * These are the places the user was prompted; they are carried in
     * MileageUpdateRequest.promptType.
     */
    enum class MileageUpdatePromptType { PRE_TREAD, TIMELINE }
}

package com.jalrirel.android.findmechanic.ui.picker.navigation

/** Where the picker goes next. */
sealed class PickerNavigateActionIdentifier {
    data class Details(val shopKey: String) : PickerNavigateActionIdentifier()

    sealed class Schedule : PickerNavigateActionIdentifier() {
        data class Yelp(val shopKey: String) : Schedule()
        data class RepairPal(val shopId: String) : Schedule()
        object Link : Schedule()
    }
}

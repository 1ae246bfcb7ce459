package com.jalrirel.android.findmechanic.ui.picker.navigation

import android.app.Activity

interface PickerNavigator {
    fun navigate(activity: Activity, identifier: PickerNavigateActionIdentifier)
}

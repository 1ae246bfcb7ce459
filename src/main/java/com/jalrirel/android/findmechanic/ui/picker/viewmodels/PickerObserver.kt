package com.jalrirel.android.findmechanic.ui.picker.viewmodels

/** Hands the picker's view model to the pieces that wait on its triggers. */
class PickerObserver(val owner: RepairPalFindMechanicPickerViewModel)

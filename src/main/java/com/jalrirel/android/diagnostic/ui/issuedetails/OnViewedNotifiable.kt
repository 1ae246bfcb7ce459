package com.jalrirel.android.diagnostic.ui.issuedetails

/** A details block told when the user has seen it. */
interface OnViewedNotifiable {
    /**
     * Both implementations shown here do nothing.
     */
    fun onViewed()
}

package com.jalrirel.android.commonfooter.utils

import android.content.Context
import com.jalrirel.android.commonfooter.models.CommonFooterButtonIdentifier

/** What each footer button does, and the text it shows. */
interface CommonFooterRouter {
    /**
     * Called for each button as the footer binds it, before any click.
     */
    fun getButtonText(context: Context, identifier: CommonFooterButtonIdentifier): String

    fun onButtonClicked(context: Context, identifier: CommonFooterButtonIdentifier)
}

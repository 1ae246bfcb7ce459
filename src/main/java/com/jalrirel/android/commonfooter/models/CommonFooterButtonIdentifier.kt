package com.jalrirel.android.commonfooter.models

/** A footer button: how it looks, and what the router does when it is tapped. */
interface CommonFooterButtonIdentifier {
    /**
     * Every identifier carries a style, whichever router handles it.
     */
    val styleType: ButtonStyleType
}

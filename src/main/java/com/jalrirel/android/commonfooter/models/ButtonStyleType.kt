/*
 * The visual style a footer button is given: primary or secondary.
 */
package com.jalrirel.android.commonfooter.models

enum class ButtonStyleType { PRIMARY, SECONDARY }

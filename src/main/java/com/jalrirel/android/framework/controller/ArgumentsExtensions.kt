package com.jalrirel.android.framework.controller

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment

fun emptyArguments() = Arguments(emptyMap())

/**
 * Null values are left out.
 */
fun Bundle.toArguments(): Arguments = Arguments(
    keySet().mapNotNull { key -> get(key)?.let { key to it } }.toMap()
)

/**
 * The host activity's arguments with the fragment's own on top.
 */
val Fragment.allArguments: Arguments
    get() = (activity?.intent?.extras?.toArguments() ?: emptyArguments()) +
        (arguments?.toArguments() ?: emptyArguments())

/**
 * The extras the activity was started with.
 */
val Activity.arguments: Arguments
    get() = intent.extras?.toArguments() ?: emptyArguments()

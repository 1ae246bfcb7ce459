package com.jalrirel.android.data.adapters.generic

/**
 * The class is written inside an object under [name], as in {"name": {...}}, and read back from it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Wrapped(val name: String)

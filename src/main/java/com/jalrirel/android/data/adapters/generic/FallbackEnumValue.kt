package com.jalrirel.android.data.adapters.generic

/**
 * The enum constant read for a JSON value that matches no other constant.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class FallbackEnumValue

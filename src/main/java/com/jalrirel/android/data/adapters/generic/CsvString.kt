package com.jalrirel.android.data.adapters.generic

import com.squareup.moshi.JsonQualifier

/**
 * A Moshi qualifier: marked values are read and written by the adapter registered for it.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class CsvString

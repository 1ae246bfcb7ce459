/*
 * Contract for items that expose an identifier of generic type T.
 */
package com.jalrirel.android.data.api.models

interface ApiPagable<T> {
    val id: T
}

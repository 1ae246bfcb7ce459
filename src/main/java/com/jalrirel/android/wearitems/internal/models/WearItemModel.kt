/*
 * Internal marker interface that declares no members, so implementing it adds no behaviour.
 */
package com.jalrirel.android.wearitems.internal.models

internal interface WearItemModel

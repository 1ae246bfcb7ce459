/*
 * Lets an Int billing response code be checked for success.
 */
package billing.extensions

import com.android.billingclient.api.BillingClient

fun Int.isOk() = this == BillingClient.BillingResponseCode.OK

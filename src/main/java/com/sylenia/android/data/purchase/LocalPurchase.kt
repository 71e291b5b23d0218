/*
 * Holds one stored purchase; the repository keeps lists of these as JSON and tells entries apart
 * by token.
 */
package com.sylenia.android.data.purchase

import java.util.Date

data class LocalPurchase(val sku: String,
                         val date: Date,
                         val orderId: String,
                         val token: String,
                         val isPurchased: Boolean) {
}

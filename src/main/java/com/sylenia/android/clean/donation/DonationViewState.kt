/*
 * Holds donation screen state: the latest donation, or null.
 */
package com.sylenia.android.clean.donation

data class DonationViewState(
    val lastDonation: Donation?,
)

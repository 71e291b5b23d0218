/*
 * Adds a subscription-finished callback to SimpleView.
 */
package com.sylenia.android.clean.home.onboarding

import com.sylenia.android.clean.home.common.SimpleView

interface OnboardingInterestSelectionView: SimpleView {
    fun subscribeFinished()
}

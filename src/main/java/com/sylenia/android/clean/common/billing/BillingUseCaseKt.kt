/*
 * Adds a readable response-code string to BillingResult by delegating to BillingUseCase.
 */
@file:JvmName("BillingUseCaseKt")

package com.sylenia.android.clean.common.billing

import com.android.billingclient.api.BillingResult

val BillingResult.responseCodeString: String
    get() = BillingUseCase.billingResponseCodeToString(responseCode)

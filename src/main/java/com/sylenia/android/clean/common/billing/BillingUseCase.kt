/*
 * Wraps the Play Billing client for a fixed set of consumable products and publishes its
 * connection state, product details, purchase results and stored purchases as RxJava Flowables.
 * startConnection builds a client, and a successful setup triggers a product-details query (which
 * sets the state to Ready or NoSkusAvailable) and a query of existing purchases. Purchases from
 * that query and from the purchases-updated listener both pass through handlePurchase, which
 * stores them in PurchaseRepository, consumes those in PURCHASED state and reports success on
 * purchaseResult. Failing response codes are mapped to BillingError: Disconnected reconnects,
 * setup and query errors go to state, and purchase-flow errors go to purchaseResult.
 */
package com.sylenia.android.clean.common.billing

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.sylenia.android.data.purchase.LocalPurchase
import com.sylenia.android.data.purchase.PurchaseRepository

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * One instance holds the single mutable billingClient for all callers, so startConnection must run
 * before launchPurchaseFlow; otherwise the null client makes the purchase call do nothing.
 */
@Singleton
class BillingUseCase @Inject constructor(private val context: Context,
                                         private val purchaseRepository: PurchaseRepository,
                                         private val scheduler: Scheduler) {

    /**
     * The three product ids are the only SKUs queried, and they are queried as in-app (INAPP)
     * products.
     */
    companion object {
        const val CONSUMABLE_DONATION_SMALL = "consumable.small"
        const val CONSUMABLE_DONATION_MEDIUM = "consumable.medium"
        const val CONSUMABLE_DONATION_LARGE = "consumable.large"

        /**
         * Gives names to the BillingClient.BillingResponseCode values for log and error messages;
         * a code with no branch, for example 12, becomes "-".
         */
        fun billingResponseCodeToString(responseCode: Int): String {
            return when (responseCode) {
                1 -> "USER_CANCELED"
                2 -> "SERVICE_UNAVAILABLE"
                3 -> "BILLING_UNAVAILABLE"
                4 -> "ITEM_UNAVAILABLE"
                5 -> "DEVELOPER_ERROR"
                6 -> "ERROR"
                7 -> "ITEM_ALREADY_OWNED"
                8 -> "ITEM_NOT_OWNED"
                0 -> "OK"
                -3 -> "SERVICE_TIMEOUT"
                -2 -> "FEATURE_NOT_SUPPORTED"
                -1 -> "SERVICE_DISCONNECTED"
                else -> "-"
            }
        }
    }

    /**
     * Initial is set at creation and by endConnection, Ready or NoSkusAvailable by the
     * product-details query, and Error by handleBillingResult.
     */
    sealed class BillingState {
        object Initial: BillingState()
        object Ready: BillingState()
        object NoSkusAvailable: BillingState()
        data class Error(val error: BillingError): BillingState()
    }

    /**
     * The message reads "action: CODE_NAME", with "-" for a null action; for example,
     * BillingActionResult(4, "queryPurchases") gives "queryPurchases: ITEM_UNAVAILABLE". The two
     * object errors have a null result and a null message.
     */
    sealed class BillingError(val result: BillingActionResult?): Exception(result?.let { (it.action ?: "-") + ": " + billingResponseCodeToString(it.responseCode) }) {
        class Item(result: BillingActionResult): BillingError(result)
        class Fatal(result: BillingActionResult): BillingError(result)
        class ConnectionFailed(result: BillingActionResult): BillingError(result)
        object Disconnected: BillingError(null)
        object CancelledByUser: BillingError(null)

        companion object {
            /**
             * OK (0) and any code not listed map to null, which both handlers treat as "nothing to
             * report"; for example, 7 gives Item and -3 gives ConnectionFailed.
             */
            fun fromResponseCode(result: BillingActionResult): BillingError? {
                return when (result.responseCode) {
                    -1 -> Disconnected
                    1 -> CancelledByUser
                    4, 7, 8 -> Item(result)
                    -2, 3, 5, 6 -> Fatal(result)
                    2, -3 -> ConnectionFailed(result)
                    else -> null
                }
            }
        }

    }

    /**
     * The action string names the operation that produced the code, so errors show where they came
     * from.
     */
    data class BillingActionResult(val responseCode: Int, val action: String?) {
        val responseCodeString: String get() = billingResponseCodeToString(responseCode)
    }

    /**
     * Null before startConnection and after endConnection; every use goes through ?. so calls made
     * then are silently dropped.
     */
    private var billingClient: BillingClient? = null

    /**
     * Kept as a field so every client built by startConnection reports purchase updates to the
     * same handler.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        purchasesUpdated(billingResult, purchases)
    }

    private val disposeBag = CompositeDisposable()

    /**
     * Starts with an empty list, so subscribers see [] until a product query succeeds.
     */
    internal val productDetailsSubject: BehaviorSubject<List<SkuDetails>> = BehaviorSubject.createDefault(listOf())
    /**
     * A PublishSubject replays nothing, so a subscriber only receives purchase results emitted
     * after it subscribes.
     */
    private val purchaseResultSubject: PublishSubject<Result<LocalPurchase>> = PublishSubject.create()
    internal val stateSubject: BehaviorSubject<BillingState> = BehaviorSubject.createDefault(BillingState.Initial)

    /**
     * hide() stops callers from casting back to the subject and emitting; with LATEST, a slow
     * subscriber receives only the newest item.
     */
    private val stateFlowable: Flowable<BillingState> = stateSubject.hide().toFlowable(BackpressureStrategy.LATEST)
    private val purchaseResultFlowable: Flowable<Result<LocalPurchase>> = purchaseResultSubject.hide().toFlowable(BackpressureStrategy.LATEST)
    private val productDetailsFlowable: Flowable<List<SkuDetails>> = productDetailsSubject.hide().toFlowable(BackpressureStrategy.LATEST)

    /**
     * Repository emissions are delivered on the injected scheduler.
     */
    private val purchasesFlowable = purchaseRepository.purchases.observeOn(scheduler)

    val state: Flowable<BillingState> get() = stateFlowable
    val purchaseResult: Flowable<Result<LocalPurchase>> get() = purchaseResultFlowable
    val productDetails: Flowable<List<SkuDetails>> get() = productDetailsFlowable
    val purchases: Flowable<List<LocalPurchase>> get() = purchasesFlowable

    init {
        // Subscribes at construction, so every purchase result is logged even when no outside
        // subscriber exists.
        purchaseResultFlowable.subscribe { result ->
            if (result.isSuccess) {
                Timber.i("Successfully purchased " + result.getOrNull())
            } else if (result.isFailure) {
                Timber.e(result.exceptionOrNull(), "Error during purchase process - " + result.exceptionOrNull()?.message)
            }
        }.addTo(disposeBag)
    }

    fun startConnection() {
        billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build().also { client ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    Timber.d("onBillingSetupFinished() - code: " + billingResult.getResponseCodeString())
                    // Products are queried before purchases; the purchase query also picks up
                    // earlier purchases that were never consumed.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        queryConsumableSkuDetails()
                        queryPurchases()
                    } else handleBillingResult(BillingActionResult(billingResult.responseCode, "startConnection"))
                }

                // Reconnects at once on each disconnect, which builds and replaces the client.
                override fun onBillingServiceDisconnected() {
                    startConnectionWithBackoff()
                }
            })
        }
    }

    /**
     * Resets state to Initial, but productDetails keeps its last list.
     */
    fun endConnection() {
        billingClient?.endConnection()
        billingClient = null
        stateSubject.onNext(BillingState.Initial)
    }

    /**
     * The returned result covers only the launch itself; the purchase outcome arrives later
     * through purchasesUpdated. For example, a launch answered with 7 emits an Item failure on
     * purchaseResult.
     */
    fun launchPurchaseFlow(skuDetails: SkuDetails, activity: Activity) {
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        billingClient?.launchBillingFlow(activity, params)?.let { result ->
            Timber.d("launchPurchaseFlow() - code: " + result.getResponseCodeString())
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                handlePurchaseResult(BillingActionResult(result.responseCode, "launchPurchaseFlow"))
            }
        }
    }

    /**
     * Runs the blocking queryPurchases on the injected scheduler; a non-OK code becomes a state
     * error, and a null list is ignored.
     */
    private fun queryPurchases() {
        billingClient?.let { client ->
            Single.just(client)
                .observeOn(scheduler)
                .map { it.queryPurchases(BillingClient.SkuType.INAPP) }
                .subscribe { result ->
                    val purchases: List<Purchase>? = result.purchasesList
                    if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                        handleBillingResult(BillingActionResult(result.billingResult.responseCode, "queryPurchases"))
                    } else if (purchases != null) for (purchase: Purchase in purchases) {
                        handlePurchase(purchase)
                    }
                }.addTo(disposeBag)
        }

    }

    private fun queryConsumableSkuDetails() {
        // The client is copied into a local so that the async callback keeps using the client the
        // query was made on.
        val client: BillingClient? = this.billingClient
        if (client == null) {
            return
        }
        val skuList: List<String> = listOf(
            CONSUMABLE_DONATION_SMALL,
            CONSUMABLE_DONATION_MEDIUM,
            CONSUMABLE_DONATION_LARGE
        )
        val parameters: SkuDetailsParams.Builder = SkuDetailsParams.newBuilder()
        parameters.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

        // The callback emits from whatever thread the billing library uses; subscribers that need
        // a specific thread must switch to it themselves.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                client.querySkuDetailsAsync(parameters.build()) { billingResult, skuDetailsList ->
                    Timber.d("querySkuDetailsAsync() - code: " + billingResult.getResponseCodeString() + " - skus available: " + (skuDetailsList?.size ?: -1))
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // A null or empty list publishes [] and moves state to NoSkusAvailable;
                        // one or more SKUs move it to Ready.
                        productDetailsSubject.onNext(skuDetailsList?.toList() ?: listOf())
                        if (skuDetailsList.isNullOrEmpty()) {
                            stateSubject.onNext(BillingState.NoSkusAvailable)
                        } else {
                            stateSubject.onNext(BillingState.Ready)
                        }
                    } else handleBillingResult(BillingActionResult(billingResult.responseCode, "queryConsumableSkuDetails"))
                }
            }
        }
    }

    /**
     * ERROR (6) is reported as an Item failure here, whereas fromResponseCode would give Fatal;
     * USER_CANCELED becomes CancelledByUser, and OK with a null list maps to null and is ignored.
     */
    private fun purchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Timber.i("purchasesUpdated - code: " + billingResult.getResponseCodeString() + " - purchases: " + purchases)
        val result = BillingActionResult(billingResult.responseCode, "purchasesUpdated")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ERROR) {
            purchaseResultSubject.onNext(Result.failure(BillingError.Item(result)))
        } else {
            handlePurchaseResult(result)
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        Timber.d("handlePurchase() value: $purchase")
        val purchased: Boolean = purchase.purchaseState == Purchase.PurchaseState.PURCHASED
        // Stores only the first SKU of the purchase and saves pending purchases too, with
        // purchased = false.
        val localPurchase = LocalPurchase(purchase.skus.first(), Date(purchase.purchaseTime), purchase.orderId, purchase.purchaseToken, purchased)
        purchaseRepository.addPurchase(localPurchase)

        // Only PURCHASED purchases are consumed, and success is emitted only after consumption
        // returns OK; a failed consume goes to handlePurchaseResult.
        if (purchased) {
            val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build()
            billingClient?.consumeAsync(consumeParams) { billingResult, _ ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    purchaseResultSubject.onNext(Result.success(localPurchase))
                } else handlePurchaseResult(BillingActionResult(billingResult.responseCode, "consumeAsync"))
            }
        }
    }

    /**
     * Sends errors from connection setup and queries to the state stream; Disconnected reconnects
     * without changing state.
     */
    internal fun handleBillingResult(result: BillingActionResult) {
        val error = BillingError.fromResponseCode(result)
        when(error) {
            BillingError.Disconnected -> startConnectionWithBackoff()
            null -> {}
            else -> stateSubject.onNext(BillingState.Error(error))
        }
    }

    /**
     * Uses the same code mapping as handleBillingResult but sends failures to purchaseResult,
     * leaving state unchanged.
     */
    private fun handlePurchaseResult(result: BillingActionResult) {
        val error = BillingError.fromResponseCode(result)
        when(error) {
            BillingError.Disconnected -> startConnectionWithBackoff()
            null -> {}
            else -> purchaseResultSubject.onNext(Result.failure(error))
        }
    }

    /**
     * Calls startConnection directly with no delay between attempts.
     */
    private fun startConnectionWithBackoff() {
        startConnection()
    }
}

/**
 * Lets a BillingResult be logged by the name of its response code.
 */
fun BillingResult.getResponseCodeString(): String {
    return BillingUseCase.billingResponseCodeToString(responseCode)
}

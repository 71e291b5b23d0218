/*
 * Runs a donation screen on top of a BillingUseCase. It turns the use case's product details,
 * purchases and purchase results into LiveData for the view, and reacts to billing state changes
 * and errors. onCreate starts the subscriptions: the state subscription opens the billing
 * connection when it sees Initial, and onCleared disposes them and ends the connection. Errors
 * from billing state, from purchase results and from missing products all reach the view through
 * errorEvent as one-shot LiveDataEvents. initiateDonation checks connectivity and looks up the
 * cached product details before it launches the purchase flow.
 */
package com.sylenia.android.clean.donation

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.toLiveData
import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.SimpleErrorViewModel
import com.sylenia.android.clean.common.billing.BillingUseCase
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.common.uievents.notConnected
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.data.purchase.LocalPurchase
import com.sylenia.android.data.repository.ConnectivityStatusRepository
import com.sylenia.android.gui.fragments.dialogs.InformationDialogFragment
import com.sylenia.android.util.Optional
import com.sylenia.android.util.unwrap
import com.sylenia.android.util.wrap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.text.DateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class DonationViewModel(
    val dependencies: Dependencies,
) : ViewModel() {

    /**
     * Groups the injected collaborators so that a factory can build the view model from one
     * object.
     */
    class Dependencies @Inject constructor(
        val context: Context,
        val connectivityStatusRepository: ConnectivityStatusRepository,
        val billingUseCase: BillingUseCase,
        val stringProvider: StringProvider,
    )


    /**
     * Holds only the subscriptions made in onCreate; the toLiveData streams are subscribed by
     * LiveData itself while they have active observers.
     */
    private val disposeBag = CompositeDisposable()

    private val _errorEvent = MutableLiveData<LiveDataEvent<UIError>>()
    val errorEvent: LiveData<LiveDataEvent<UIError>> = _errorEvent

    /**
     * Keys each product by fromSku; associateBy keeps the last entry per key, so several
     * unrecognised SKUs collapse into one Unkown entry.
     */
    private val productDetailsFlow = dependencies.billingUseCase.productDetails
        .map { details -> details.associateBy { DonationType.fromSku(it.sku) } }
    /**
     * initiateDonation reads this value directly, so it stays null until productDetails is
     * observed and the billing stream has emitted.
     */
    private val _productDetailsData = productDetailsFlow.toLiveData()

    private val _isReadyToPurchase = MutableLiveData(false)
    val isReadyToPurchase: LiveData<Boolean> = _isReadyToPurchase

    val productDetails: LiveData<Map<DonationType, ProductDetailsViewState>> =
        _productDetailsData.map {
            // Keys are kept and each product becomes a view state; the atomic regex removes only
            // the final parenthesised group, e.g. "Coffee (small) (Some App)" becomes "Coffee
            // (small)".
            it.mapValues { (_, sku) ->
                ProductDetailsViewState(
                    sku.price,
                    // Strip the trailing parenthesised part from the product title
                    sku.title.replace(Regex("(?> \\(.+?\\))$"), "")
                )
            }
        }

    /**
     * Failed results are dropped and consecutive equal purchases emit once; each success becomes a
     * thank-you dialog event after a 500 ms delay.
     */
    private val purchaseThankYouFlow = dependencies.billingUseCase.purchaseResult
        .map { it.getOrNull().wrap() }
        .filter { it is Optional.Present }
        .map { it as Optional.Present }
        .distinctUntilChanged()
        .map { LiveDataEvent(createThankYouDialogViewModel(it.value as LocalPurchase)) }
        .delay(500, TimeUnit.MILLISECONDS)
    val purchaseThankYou = purchaseThankYouFlow.toLiveData()

    /**
     * Recomputed on every purchases emission; latestPurchase unwraps the Optional, so it holds
     * null when there are no purchases.
     */
    private val latestPurchaseFlow = dependencies.billingUseCase.purchases
        .map(this::mapLatestPurchase)
    val latestPurchase = latestPurchaseFlow.toLiveData()
        .map { it.unwrap() }


    /**
     * Each call adds a new set of subscriptions to disposeBag, so calling it twice doubles every
     * handler, including the startConnection call on Initial.
     */
    fun onCreate() {
        subscribeToBillingResultErrors()
        subscribeToBillingState()
        subscribeToBillingPurchases()
    }

    /**
     * Subscriptions are disposed before the connection ends, so no handler reacts to the shutdown.
     */
    override fun onCleared() {
        disposeBag.clear()
        dependencies.billingUseCase.endConnection()

        super.onCleared()
    }

    fun initiateDonation(donationType: DonationType, activity: Activity) {
        // Blocks the calling thread until the connectivity repository emits its first value.
        val networkState = dependencies.connectivityStatusRepository.getNetworkChanges().blockingFirst()
        if (!networkState.isConnected) {
            _errorEvent.postValue(LiveDataEvent(UIError.notConnected(dependencies.context)))
            return
        }

        // A null here, meaning no details loaded yet or no entry for this type, is treated like a
        // billing setup with no products.
        val skuDetails = _productDetailsData.value?.get(donationType)
        if (skuDetails != null) {
            dependencies.billingUseCase.launchPurchaseFlow(skuDetails, activity)
        } else {
            // handleNoSkusAvailable sets LiveData with setValue, so this method must be called on
            // the main thread.
            handleNoSkusAvailable()
        }
    }

    val mutableDismissEvent = MutableLiveData<LiveDataEvent<Unit>>()
    val dismissEvent: LiveData<LiveDataEvent<Unit>> = mutableDismissEvent
    /**
     * Uses setValue, so it must run on the main thread.
     */
    fun thankYouDismissed() {
        mutableDismissEvent.value = LiveDataEvent(Unit)
    }

    /**
     * Only logs counts: purchased items versus items not yet purchased.
     */
    private fun subscribeToBillingPurchases() {
        dependencies.billingUseCase.purchases
            .subscribe { purchases ->
                Timber.i("Purchases so far: ${purchases.filter { it.isPurchased }.size}")
                Timber.i("Pending Purchases: ${purchases.filter { !it.isPurchased }.size}")
            }
            .addTo(disposeBag)
    }

    private fun subscribeToBillingState() {
        // Billing answers on its own threads; the handlers set LiveData values on the main thread.
        dependencies.billingUseCase.state
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    // Initial starts the connection; Disconnected errors in errorFromBillingError
                    // reconnect as well.
                    BillingUseCase.BillingState.Initial -> dependencies.billingUseCase.startConnection()
                    is BillingUseCase.BillingState.Error -> errorFromBillingError(state.error)
                    BillingUseCase.BillingState.NoSkusAvailable -> handleNoSkusAvailable()
                    // Once true, it only goes back to false through handleNoSkusAvailable.
                    BillingUseCase.BillingState.Ready -> _isReadyToPurchase.postValue(true)
                }
            }
            .addTo(disposeBag)
    }

    private fun subscribeToBillingResultErrors() {
        dependencies.billingUseCase.purchaseResult
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { purchaseResult ->
                if (purchaseResult.isFailure) {
                    // A failed Result always carries an exception; anything other than a
                    // BillingError is only logged, and the user sees nothing.
                    when (val exception = purchaseResult.exceptionOrNull()) {
                        is BillingUseCase.BillingError -> errorFromBillingError(exception)
                        else -> Timber.e(exception, "Unknown error in billingUseCase.purchaseResult")
                    }
                }
            }
            .addTo(disposeBag)
    }

    /**
     * Sorts by date ascending and takes the last item, the newest; for dates d1 < d3 < d2 it picks
     * d2, and sortedBy is stable, so a date tie goes to the later item in the list.
     */
    private fun mapLatestPurchase(purchases: List<LocalPurchase>): Optional<LatestSupport> {
        val optional = purchases
            .sortedBy { it.date }
            .lastOrNull()
            ?.let(this::localPurchaseToLatestSupport)
            .wrap()

        Timber.d("mapLatestPurchase: $optional")

        return optional
    }

    /**
     * Formats the date with the same LONG style and default locale as the thank-you dialog.
     */
    private fun localPurchaseToLatestSupport(it: LocalPurchase): LatestSupport {
        return LatestSupport(
            getSupporterTypeString(it),
            DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(it.date),
            it.isPurchased
        )
    }

    data class LatestSupport(
        val typeString: String,
        val date: String,
        val isPurchased: Boolean,
    )

    data class ProductDetailsViewState(
        val price: String,
        val title: String,
    )

    /**
     * The body string gets the supporter type and the formatted purchase date as its two format
     * arguments.
     */
    private fun createThankYouDialogViewModel(localPurchase: LocalPurchase): InformationDialogFragment.InformationDialogViewModel {
        val donationType = getSupporterTypeString(localPurchase)
        val purchaseDate = DateFormat.getDateInstance(
            DateFormat.LONG,
            Locale.getDefault()
        ).format(localPurchase.date)

        return InformationDialogFragment.InformationDialogViewModel(
            "dialog_id_donation_thank_you",
            dependencies.stringProvider.getString(R.string.donation_thank_you_title),
            dependencies.stringProvider.getString(
                R.string.donation_thank_you_body,
                donationType,
                purchaseDate
            ),
            dependencies.stringProvider.getString(android.R.string.ok)
        )
    }

    private fun getSupporterTypeString(localPurchase: LocalPurchase): String {
        // Any unrecognised SKU, which maps to Unkown, falls back to the generic supporter string.
        val supporterType = when (DonationType.fromSku(localPurchase.sku)) {
            DonationType.SingleSmall -> R.string.donation_supporter_bronze
            DonationType.SingleMedium -> R.string.donation_supporter_silver
            DonationType.SingleLarge -> R.string.donation_supporter_gold
            else -> R.string.donation_supporter_other
        }
        return dependencies.stringProvider.getString(supporterType)
    }

    /**
     * Every error is logged, including user cancellation; ConnectionFailed and Item are
     * informational to the user, while Fatal is reported as fatal.
     */
    private fun errorFromBillingError(error: BillingUseCase.BillingError) {
        Timber.e(error, "Error during billing: ${error.message}")

        when (error) {
            is BillingUseCase.BillingError.ConnectionFailed -> {
                _errorEvent.value = LiveDataEvent(
                    UIError.Informational(
                        SimpleErrorViewModel.with(
                            dependencies.context,
                            "billingConnectionFailed",
                            dependencies.context.getString(R.string.billing_error_connection_issue)
                        )
                    )
                )
            }
            is BillingUseCase.BillingError.Fatal -> {
                _errorEvent.value = LiveDataEvent(
                    UIError.Fatal(
                        SimpleErrorViewModel.with(
                            dependencies.context,
                            "billingFatal",
                            dependencies.context.getString(
                                R.string.billing_error_fatal_with_reason,
                                error.result?.responseCodeString
                            )
                        )
                    )
                )
            }
            is BillingUseCase.BillingError.Item -> {
                _errorEvent.value = LiveDataEvent(
                    UIError.Informational(
                        SimpleErrorViewModel.with(
                            dependencies.context,
                            "billingError",
                            dependencies.context.getString(
                                R.string.billing_error_item_issue,
                                error.result?.responseCodeString
                            )
                        )
                    )
                )
            }
            // Reconnects without telling the user.
            BillingUseCase.BillingError.Disconnected -> {
                dependencies.billingUseCase.startConnection()
            }
            BillingUseCase.BillingError.CancelledByUser -> {
                // Ignore
            }
        }
    }

    /**
     * Marks purchasing as unavailable and sends a fatal error; the readiness flag is posted
     * asynchronously, while the error is set at once.
     */
    private fun handleNoSkusAvailable() {
        val error = UIError.Fatal(
            SimpleErrorViewModel.with(
                dependencies.context,
                "billingNoSkusAvailable",
                dependencies.context.getString(R.string.billing_error_no_skus_available)
            )
        )

        _isReadyToPurchase.postValue(false)
        _errorEvent.value = LiveDataEvent(error)
    }


    enum class DonationType {
        SingleSmall,
        SingleMedium,
        SingleLarge,
        Unkown;

        companion object {
            /**
             * Matches the exact SKU string; any other value, including a different case, yields
             * Unkown.
             */
            fun fromSku(sku: String): DonationType {
                return when (sku) {
                    "consumable.large" -> SingleLarge
                    "consumable.small" -> SingleSmall
                    "consumable.medium" -> SingleMedium
                    else -> Unkown
                }
            }
        }
    }
}

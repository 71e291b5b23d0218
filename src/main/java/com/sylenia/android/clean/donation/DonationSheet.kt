/*
 * Bottom sheet that offers three donation options, passes button taps to the view model and
 * renders what its LiveData streams report. onCreate injects dependencies before anything touches
 * the lazy view model, then starts it and listens for the thank-you dialog's result. onViewCreated
 * expands the sheet once after the first measured layout, wires the click handlers and observes
 * error, product, readiness, purchase, thank-you and dismiss streams. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.sylenia.android.clean.donation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.os.Bundle
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylenia.android.R
import com.sylenia.android.clean.common.ErrorRetryDialogFragment
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.createComponent
import com.sylenia.android.clean.common.handleErrorEvent
import com.sylenia.android.clean.common.viewmodel.viewModelFactory
import com.sylenia.android.clean.ktx.findFirstBottomSheetBehavior
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.databinding.FragmentDonationBinding
import com.sylenia.android.gui.fragments.dialogs.ErrorDialogFragment
import com.sylenia.android.gui.fragments.dialogs.InformationDialogFragment
import javax.inject.Inject

class DonationSheet : BottomSheetDialogFragment(), ErrorRetryDialogFragment.ErrorRetryDialogResult,
    ErrorDialogFragment.DialogDismissListener {

    /**
     * Set in onCreateView and cleared in onDestroyView so no views are held after they are
     * destroyed; the binding getter throws outside that window.
     */
    private var _binding: FragmentDonationBinding? = null

    @Inject
    lateinit var viewModelDependencies: DonationViewModel.Dependencies

    /**
     * Ensures the automatic expansion happens at most once per fragment instance; the flag is not
     * written to saved state.
     */
    private var wasInitiallyExpanded: Boolean = false

    /**
     * Built lazily on first access, and the factory reads viewModelDependencies, so that first
     * access must come after injection.
     */
    private val viewModel: DonationViewModel by viewModels {
        viewModelFactory {
            DonationViewModel(viewModelDependencies)
        }
    }

    companion object {
        const val DIALOG_ID_DONATION_THANK_YOU = "dialog_id_donation_thank_you"

        fun newInstance() = DonationSheet()
    }

    private val binding: FragmentDonationBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before viewModel.onCreate(), because that call is the first access
        // and builds the view model from the lateinit dependencies, which would otherwise throw.
        createComponent().inject(this)
        viewModel.onCreate()

        // Bound to this fragment's lifecycle; a result posted to the parent fragment manager under
        // the thank-you key is forwarded to the view model.
        parentFragmentManager.setFragmentResultListener(
            DIALOG_ID_DONATION_THANK_YOU,
            this
        ) { requestId, _ ->
            when (requestId) {
                DIALOG_ID_DONATION_THANK_YOU -> viewModel.thankYouDismissed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDonationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expand the sheet once the view has been measured
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A global layout pass can occur before the view has a size, so the listener stays
                // registered until both dimensions are non-zero, then removes itself so later
                // layouts do not expand the sheet again.
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    expandSheetInBeginning()
                }
            }
        })

        binding.donationButton1.setOnClickListener {
            viewModel.initiateDonation(
                DonationViewModel.DonationType.SingleLarge,
                requireActivity()
            )
        }
        binding.donationButton2.setOnClickListener {
            viewModel.initiateDonation(
                DonationViewModel.DonationType.SingleMedium,
                requireActivity()
            )
        }
        binding.donationButton3.setOnClickListener {
            viewModel.initiateDonation(
                DonationViewModel.DonationType.SingleSmall,
                requireActivity()
            )
        }
        binding.collapseButton.setOnClickListener { dismiss() }
        binding.presentImage.setOnClickListener { rotatePresent() }

        // Errors go through the shared handleErrorEvent extension.
        observe(
            viewModel.errorEvent, this::handleErrorEvent
        )

        observe(viewModel.productDetails, ::handleProductDetails)

        observe(viewModel.isReadyToPurchase, ::handleIsReadyToPurchase)

        observe(viewModel.latestPurchase, ::handleLatestPurchase)

        observe(viewModel.purchaseThankYou, ::handleDialogEvent)

        // contentIfNotHandled yields the event only once, so a re-delivered, already consumed
        // event does not dismiss the sheet again.
        observe(viewModel.dismissEvent) {
            if (it.contentIfNotHandled != null) {
                dismiss()
            }
        }
    }

    /**
     * Null hides the supporter status and shows the title; otherwise it shows type and date, marks
     * pending and dims the present to half alpha while not purchased, then spins it.
     */
    private fun handleLatestPurchase(latestSupport: DonationViewModel.LatestSupport?) {
        val hasSupport = latestSupport != null
        if (latestSupport != null) {
            binding.supporterStatus.text = latestSupport.typeString
            binding.supporterStatusDate.text = getString(
                R.string.donation_supporter_date,
                latestSupport.date
            )
            binding.supporterStatusPending.isVisible = !latestSupport.isPurchased
            view?.findViewById<ImageView>(R.id.presentImage)
                ?.alpha = if (latestSupport.isPurchased) 1f else 0.5f
            rotatePresent()
        } else {
            binding.supporterStatus.text = null
            binding.supporterStatusPending.isVisible = false
        }
        binding.title.isVisible = !hasSupport
        binding.supporterStatus.isVisible = hasSupport
        binding.supporterStatusDate.isVisible = hasSupport
    }

    /**
     * Looks up Large, Medium and Small in that order so indices 0 to 2 match buttons 1 to 3; a
     * missing or null entry passes null price and title into the format.
     */
    private fun handleProductDetails(
        skuMap: Map<DonationViewModel.DonationType, DonationViewModel.ProductDetailsViewState?>
    ) {
        val detailsViewState: ArrayList<DonationViewModel.ProductDetailsViewState?> = ArrayList()
        detailsViewState.add(skuMap[DonationViewModel.DonationType.SingleLarge])
        detailsViewState.add(skuMap[DonationViewModel.DonationType.SingleMedium])
        detailsViewState.add(skuMap[DonationViewModel.DonationType.SingleSmall])
        binding.donationButton1.text = getString(
            R.string.donation_value_large,
            detailsViewState[0]?.price,
            detailsViewState[0]?.title
        )
        binding.donationButton2.text = getString(
            R.string.donation_value_medium,
            detailsViewState[1]?.price,
            detailsViewState[1]?.title
        )
        binding.donationButton3.text = getString(
            R.string.donation_value_small,
            detailsViewState[2]?.price,
            detailsViewState[2]?.title
        )
    }

    /**
     * All three buttons are enabled or disabled together.
     */
    private fun handleIsReadyToPurchase(isReady: Boolean) {
        binding.donationButton1.isEnabled = isReady
        binding.donationButton2.isEnabled = isReady
        binding.donationButton3.isEnabled = isReady
    }

    private fun expandSheetInBeginning() {
        if (wasInitiallyExpanded) return

        wasInitiallyExpanded = true

        expandSheet()
    }

    /**
     * Searches under the dialog's content view for the first BottomSheetBehavior; if none is found
     * the safe calls make this a no-op, while requireDialog throws when there is no dialog.
     */
    private fun expandSheet() {
        requireDialog()
            .findViewById<View>(android.R.id.content)
            ?.findFirstBottomSheetBehavior<View>()
            ?.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
    }

    private fun rotatePresent() {
        // rotationBy is relative, so each call adds two full turns over 1000 ms on top of any
        // rotation already applied.
        binding.presentImage.animate()?.apply {
            rotationBy(720f)
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1000
        }
    }

    /**
     * Shows each dialog event at most once, tagged with the dialog view model's id.
     */
    private fun handleDialogEvent(dialogEvent: LiveDataEvent<InformationDialogFragment.InformationDialogViewModel>) {
        dialogEvent.contentIfNotHandled?.let {
            InformationDialogFragment.newInstance(it)
                .show(parentFragmentManager, it.id)
        }
    }

    override fun onDialogRetry(id: Int, data: Bundle?) {
        // unused
    }

    override fun onDialogCancel(id: Int, data: Bundle?) {
        // unused
    }

    /**
     * Only the id "2499" closes the sheet; any other id is ignored.
     */
    override fun onDismiss(dialogId: String) {
        if (dialogId == "2499") {
            dismiss()
        }
    }
}

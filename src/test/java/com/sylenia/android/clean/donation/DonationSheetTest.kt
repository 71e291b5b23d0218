/*
 * Checks the donation sheet opened from the preferences screen. With no store under the host, its
 * buttons stay disabled behind an unavailable-billing dialog. Its supporter status comes from
 * purchases already stored in the app's own preferences file. A billing error reported from
 * another thread still reaches the screen as a dialog. openSheet is the shared first step: it
 * clicks the preference and returns the sheet's view.
 */
package com.sylenia.android.clean.donation

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.sylenia.android.AppHost
import com.sylenia.android.R
import com.sylenia.android.clean.common.billing.BillingUseCase
import com.sylenia.android.clean.preferences.PreferencesScreen
import com.sylenia.android.data.purchase.LocalPurchase
import com.sylenia.android.data.purchase.PurchaseRepository
import com.sylenia.android.feeds.parser.GsonHelper
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import java.text.DateFormat
import java.util.Date

/**
 * With the lazy application, the App is created only when first asked for, so AppHost.start in
 * each test is what creates it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DonationSheetTest {

    private fun openSheet(screen: PreferencesScreen): View {
        screen.click(R.string.pref_help_donation)
        // Half a second lets the fragment transaction commit and the sheet inflate before it is
        // looked up.
        AppHost.settle(500)
        // The cast fails if the tag names no fragment or another type; requireView throws if the
        // sheet has no view yet.
        val sheet = screen.activity.supportFragmentManager.findFragmentByTag("TAG_DONATION_SHEET") as DonationSheet
        return sheet.requireView()
    }

    @Test
    fun `the donation item opens the sheet, which shows that billing is unavailable`() {
        val screen = PreferencesScreen(AppHost.start())
        val sheet = openSheet(screen)
        // No Play Store answers under the host: billing reports itself unavailable, the unpaid answer.
        assertEquals("Purchases are not available (BILLING_UNAVAILABLE).", PreferencesScreen.dialogMessage(screen.activity, "2499"))
        // All three donation buttons stay disabled while billing is unavailable.
        for (button in listOf(R.id.donationButton1, R.id.donationButton2, R.id.donationButton3)) {
            assertFalse(sheet.findViewById<View>(button).isEnabled)
        }
    }

    @Test
    fun `the supporter status shows the newest purchase kept locally`() {
        val app = AppHost.start()
        // Purchases kept by earlier runs, stored the way the app's repository stores them.
        val kept = PurchaseRepository(app.getSharedPreferences("PurchasePreferences", Context.MODE_PRIVATE),
            GsonHelper.createGsonInstance(), Schedulers.trampoline())
        // The older purchase, with true as its last flag.
        kept.addPurchase(LocalPurchase("consumable.large", Date(1_600_000_000_000), "order-1", "token-1", true))
        // A later date than the first purchase, so this one is the newest and its date is the one
        // the sheet must show.
        val pending = Date(1_650_000_000_000)
        // With false as its last flag; the sheet is expected to mark it as pending.
        kept.addPurchase(LocalPurchase("consumable.small", pending, "order-2", "token-2", false))

        val sheet = openSheet(PreferencesScreen(app))
        // The newest purchase, consumable.small, sets the tier named in the status.
        assertEquals("Bronze supporter", sheet.findViewById<TextView>(R.id.supporterStatus).text.toString())
        // Formatted with the default locale's long date format, so the expected text matches
        // whatever locale the host runs in.
        assertEquals("since " + DateFormat.getDateInstance(DateFormat.LONG).format(pending),
            sheet.findViewById<TextView>(R.id.supporterStatusDate).text.toString())
        assertTrue(sheet.findViewById<View>(R.id.supporterStatusPending).isShown)
        // While a supporter status is shown, the title is hidden.
        assertFalse(sheet.findViewById<View>(R.id.title).isShown)
    }

    @Test
    fun `a billing error reported off the main thread shows its dialog`() {
        val app = AppHost.start()
        val screen = PreferencesScreen(app)
        openSheet(screen)
        // As the purchase query reports a failure on its scheduler's thread.
        Thread {
            // Runs on a plain thread that is joined, so the result is reported before the main
            // looper settles and shows the dialog.
            app.applicationComponent.billingUseCase.handleBillingResult(
                BillingUseCase.BillingActionResult(BillingResponseCode.SERVICE_UNAVAILABLE, "queryPurchases"))
        }.apply { start(); join() }
        AppHost.settle(500)
        // The same dialog helper as the first test, now showing the store-unreachable message for
        // this error.
        assertEquals("The store could not be reached. Please try again later.", PreferencesScreen.dialogMessage(screen.activity, "2501"))
    }
}

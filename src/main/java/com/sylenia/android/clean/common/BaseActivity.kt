/*
 * Base activity that injects its dependencies, supplies a shared options menu and handles the
 * storage-permission flow. Injection runs before the framework's own onCreate. The permission
 * request starts only when the confirmation dialog with DIALOG_ID_PERMISSION_REQUEST is confirmed.
 * ActivityCompat then calls back into onRequestPermissionsResult, which logs the outcome and
 * clears isStorageRequestActive. Activity results are filtered by result code, and GMS results are
 * handled here rather than passed on.
 */
package com.sylenia.android.clean.common

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.sylenia.android.App
import com.sylenia.android.R
import com.sylenia.android.analytics.AnalyticsHelper
import com.sylenia.android.clean.ktx.themeAttrColorValue
import com.sylenia.android.di.ActivityComponent
import com.sylenia.android.di.ApplicationComponent
import com.sylenia.android.gui.fragments.dialogs.ConfirmationDialogFragment
import java.util.UUID
import javax.inject.Inject
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(),
    ConfirmationDialogFragment.ConfirmationDialogResult,
    InjectableActivity {

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    protected val applicationComponent: ApplicationComponent
        get() = (application as App).applicationComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate means analyticsHelper and other injected fields are
        // already set when super.onCreate restores any fragments that might read them.
        createComponent(this).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_base, menu)
        val toolbarTextColor = themeAttrColorValue(R.attr.toolbarTextColor)
        // The safe calls skip tinting when menu_base has no menu_pref item or that item has no
        // icon; SRC_ATOP keeps the icon's shape and replaces its color.
        menu.findItem(R.id.menu_pref)?.icon?.setColorFilter(toolbarTextColor, PorterDuff.Mode.SRC_ATOP)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are processed; any other result code returns without reaching
        // super, whatever the request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == GMS_REQUEST_CODE) {
                Timber.d("onActivityResult() - gms request data: $data")
            } else super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Only the first entry is checked because exactly one permission is requested. An
            // empty array, which the system delivers when the interaction is interrupted, counts
            // as not granted.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.i("External Storage Permission Granted.")
            } else {
                Timber.w("External Storage Permission NOT Granted.")
            }
            // The flag is cleared whether or not the permission was granted.
            this.isStorageRequestActive = false
        }
    }

    override fun onDialogConfirm(id: String) {
        if (id == DIALOG_ID_PERMISSION_REQUEST) {
            Timber.i("Storage permission explanation confirmed, requesting permission from system...")
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onDialogCancel(id: String) {
        if (id == DIALOG_ID_PERMISSION_REQUEST) {
            Timber.w("Storage Permission explanation request canceled.")
        }
    }

    private var isStorageRequestActive = false

    companion object {

        /**
         * Request code that ties the system's permission callback back to the storage request.
         */
        private const val PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 42

        /**
         * Generated once, when the companion object is first loaded, so the id stays the same for
         * the life of the process.
         */
        private val DIALOG_ID_PERMISSION_REQUEST = UUID.randomUUID().toString()

        /**
         * Public so other code can start GMS requests with it; OK results carrying this code are
         * only logged.
         */
        const val GMS_REQUEST_CODE = 21785
    }
}

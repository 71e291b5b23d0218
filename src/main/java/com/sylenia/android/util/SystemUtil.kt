/*
 * Reads this app's own version code from PackageManager, returning -1 when the package lookup
 * fails.
 */
package com.sylenia.android.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import timber.log.Timber

class SystemUtil {
    companion object {
        fun getVersionCode(context: Context): Int {
            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                // toInt narrows the long version code, keeping only its low 32 bits.
                return PackageInfoCompat.getLongVersionCode(pInfo).toInt()
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e, "Error getting VersionCode: ${e.message}")
                return -1
            }
        }
    }
}

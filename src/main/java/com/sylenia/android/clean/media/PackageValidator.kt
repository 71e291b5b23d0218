/*
 * Decides whether a media browser caller is allowed, by uid and signing certificate. The allow
 * list is parsed once at construction into a map from package name to base64 certificates.
 * isKnownCaller accepts this app's uid and the system uid outright. For other callers it checks
 * the installed signatures against that map and caches each verdict together with the uid it was
 * made for.
 */
package com.sylenia.android.clean.media

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.os.Process
import android.util.Base64
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser
import timber.log.Timber

/**
 * Decides which apps may browse the service's media: this app, the system, and the packages the
 * XML resource lists with their signing certificates, as
 * `<signature package="…"><key>base64 certificate</key></signature>` elements.
 */
class PackageValidator(context: Context, @XmlRes xmlResId: Int) {

    private val packageManager = context.packageManager
    private val allowedCertificates = readAllowList(context.resources.getXml(xmlResId))
    /**
     * Maps a package name to (uid, verdict). An entry counts only while the uid still matches;
     * otherwise the verdict is recomputed and replaces the entry.
     */
    private val checkedCallers = mutableMapOf<String, Pair<Int, Boolean>>()

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        checkedCallers[callingPackage]?.let { (uid, known) -> if (uid == callingUid) return known }

        val isKnown = when (callingUid) {
            Process.myUid(), Process.SYSTEM_UID -> true
            else -> {
                // A package missing from the allow list gets an empty key set, so any() is false
                // and the caller is rejected.
                val keys = allowedCertificates[callingPackage].orEmpty()
                // The package must belong to the calling uid and be signed with a listed key.
                packageSignatures(callingPackage, callingUid)?.any { it in keys } == true
            }
        }
        if (!isKnown) Timber.i("Unknown media browser caller: $callingPackage ($callingUid)")

        checkedCallers[callingPackage] = callingUid to isKnown
        return isKnown
    }

    @Suppress("DEPRECATION")
    @SuppressLint("PackageManagerGetSignatures")
    private fun packageSignatures(callingPackage: String, callingUid: Int): List<String>? {
        val info = try {
            packageManager.getPackageInfo(callingPackage, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
        // Returns null when a caller names a package whose installed uid is different from the
        // calling uid.
        if (info.applicationInfo?.uid != callingUid) return null
        // NO_WRAP gives one unbroken line of base64 per certificate, which matches the keys once
        // readAllowList has stripped their whitespace.
        return info.signatures?.map { Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP) }
    }

    private fun readAllowList(parser: XmlResourceParser): Map<String, Set<String>> {
        val allowList = mutableMapOf<String, MutableSet<String>>()
        var packageName: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // packageName keeps the package of the last signature element, so every key that
            // follows it joins that package's set; keys that come before any signature are
            // skipped.
            when (parser.name) {
                "signature" -> packageName = parser.getAttributeValue(null, "package")
                "key" -> packageName?.let { name ->
                    allowList.getOrPut(name) { mutableSetOf() } += parser.nextText().replace(Regex("\\s"), "")
                }
            }
        }
        parser.close()
        return allowList
    }
}

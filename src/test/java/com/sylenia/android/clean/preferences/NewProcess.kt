package com.sylenia.android.clean.preferences

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import org.robolectric.util.ReflectionHelpers

/**
 * A host part: every test starts the app as a new process, but the host runs all tests in one JVM, where library
 * caches of process-wide state outlive a test: FileProvider's roots (the paths of an earlier test's data directory)
 * and AppCompat's set of live activities (all of which a change of the night mode recreates).
 */
object NewProcess {
    fun forgetLibraryState() {
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        ReflectionHelpers.getStaticField<MutableCollection<*>>(AppCompatDelegate::class.java, "sActivityDelegates").clear()
    }
}

/*
 * Runs under Robolectric and checks that the created application carries the app's package name
 * and resolves the app's own string resources.
 */
package com.sylenia.android

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Android host runs and the app's own resources resolve in it.
 */
@RunWith(RobolectricTestRunner::class)
class HostTest {
    @Test
    fun `the app's resources resolve under the host`() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("com.sylenia.android", context.packageName)
        assertEquals("Sylenia", context.getString(R.string.app_name))
    }
}

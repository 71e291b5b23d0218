package com.sylenia.android.util

/**
 * Access to the platform's main thread, provided app wide.
 */
interface MainThreadProvider

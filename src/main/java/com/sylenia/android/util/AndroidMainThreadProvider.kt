package com.sylenia.android.util

/**
 * The main thread of the Android app.
 */
class AndroidMainThreadProvider : MainThreadProvider

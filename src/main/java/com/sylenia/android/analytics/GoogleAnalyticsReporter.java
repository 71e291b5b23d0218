/*
 * Declares a public class that has no fields or methods of its own.
 */
package com.sylenia.android.analytics;

public class GoogleAnalyticsReporter {
}

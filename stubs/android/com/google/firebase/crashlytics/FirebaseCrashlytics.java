/*
 * Stands in for FirebaseCrashlytics of com.google.firebase:firebase-crashlytics (crash reporting needs the maker's
 * Firebase project, which can't be had): keeps the breadcrumb log and writes non-fatal reports, with the recent
 * breadcrumbs, to the local log (android.util.Log) instead of sending them. Only what the app calls.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    /**
     * This caps the number of breadcrumbs, whereas the library caps its log by size, at 64 kB.
     */
    private static final int MAX_BREADCRUMBS = 64;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final ArrayDeque<String> breadcrumbs = new ArrayDeque<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** A breadcrumb: goes with the next report; the oldest are dropped past 64. */
    public synchronized void log(String message) {
        if (breadcrumbs.size() == MAX_BREADCRUMBS) breadcrumbs.removeFirst();
        breadcrumbs.addLast(message);
        Log.d(TAG, message);
    }

    /** A non-fatal report: the exception with the breadcrumbs logged before it. */
    public synchronized void recordException(Throwable throwable) {
        StringBuilder report = new StringBuilder("Non-fatal exception");
        for (String breadcrumb : breadcrumbs) report.append("\n  ").append(breadcrumb);
        Log.e(TAG, report.toString(), throwable);
    }
}

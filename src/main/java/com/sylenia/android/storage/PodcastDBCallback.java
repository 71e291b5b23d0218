/*
 * Keeps the provider's helper from ever creating or upgrading the shared database file. Whenever
 * the stored version is missing or lower than the expected one, the callbacks throw and the open
 * fails.
 */
package com.sylenia.android.storage;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Open callback of the content provider's own helper on podcasts.db, the file the app's Room
 * database (AppDatabase) creates and migrates. The provider only reads and writes the tables Room
 * made: this callback never creates, drops or alters a table. A file that Room has not yet
 * brought to {@link PodcastContract#DATABASE_VERSION} is refused, and the open is rolled back, so
 * the version is left for Room's migrations to raise.
 */
public class PodcastDBCallback extends SupportSQLiteOpenHelper.Callback {

    public PodcastDBCallback() {
        // The helper compares this version with the file's stored one: a stored 0 leads to
        // onCreate, and a lower number leads to onUpgrade.
        super(PodcastContract.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        throw new IllegalStateException(PodcastContract.DATABASE_NAME + " has not been created by the app yet");
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        throw new IllegalStateException(PodcastContract.DATABASE_NAME + " version " + oldVersion
                + " has not been migrated to " + newVersion + " by the app yet");
    }
}

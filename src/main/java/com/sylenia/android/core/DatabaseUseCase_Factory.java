/*
 * Supplies DatabaseUseCase instances built from an application Context, a SupportSQLiteOpenHelper,
 * a database name String and a Scheduler. Providers are stored at construction and queried only
 * when get() runs. newInstance then calls the DatabaseUseCase constructor directly.
 */
package com.sylenia.android.core;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

public final class DatabaseUseCase_Factory implements Factory<DatabaseUseCase> {
    private final javax.inject.Provider<Context> applicationContextProvider;

    private final javax.inject.Provider<SupportSQLiteOpenHelper> sqLiteOpenHelperProvider;

    /**
     * This is a plain String provider, and the factory does no check on the name it supplies. Null
     * or empty values pass straight through to DatabaseUseCase.
     */
    private final javax.inject.Provider<String> databaseNameProvider;

    private final javax.inject.Provider<Scheduler> schedulerProvider;

    public DatabaseUseCase_Factory(javax.inject.Provider<Context> applicationContextProvider,
            javax.inject.Provider<SupportSQLiteOpenHelper> sqLiteOpenHelperProvider,
            javax.inject.Provider<String> databaseNameProvider,
            javax.inject.Provider<Scheduler> schedulerProvider) {
        this.applicationContextProvider = applicationContextProvider;
        this.sqLiteOpenHelperProvider = sqLiteOpenHelperProvider;
        this.databaseNameProvider = databaseNameProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public DatabaseUseCase get() {
        // All four providers are asked on every call and nothing is kept. Two get() calls
        // therefore give two DatabaseUseCase objects, even if the providers hand back the same
        // helper.
        return newInstance(applicationContextProvider.get(), sqLiteOpenHelperProvider.get(), databaseNameProvider.get(), schedulerProvider.get());
    }

    public static DatabaseUseCase_Factory create(javax.inject.Provider<Context> applicationContextProvider,
            javax.inject.Provider<SupportSQLiteOpenHelper> sqLiteOpenHelperProvider,
            javax.inject.Provider<String> databaseNameProvider,
            javax.inject.Provider<Scheduler> schedulerProvider) {
        return new DatabaseUseCase_Factory(applicationContextProvider, sqLiteOpenHelperProvider, databaseNameProvider, schedulerProvider);
    }

    public static DatabaseUseCase newInstance(Context applicationContext,
            SupportSQLiteOpenHelper sqLiteOpenHelper, String databaseName, Scheduler scheduler) {
        return new DatabaseUseCase(applicationContext, sqLiteOpenHelper, databaseName, scheduler);
    }
}

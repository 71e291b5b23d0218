/*
 * Dagger module that builds one Room AppDatabase and derives everything else here from it: the
 * SQLite open helper, two RxJava schedulers over Room's query and transaction executors, and the
 * two DAOs. The database is built with migrations from version 8 through 12 and an open callback.
 * The 9→10 migration and the callback come from the graph as dependencies, so their own inputs,
 * such as Settings for the migration, are injected before the database is built.
 */
package com.sylenia.android.di.modules

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.sylenia.android.data.room.AppDatabase
import com.sylenia.android.data.room.EpisodeDao
import com.sylenia.android.data.room.EpisodeMetaDao
import com.sylenia.android.data.room.FixDbIssuesOnOpenCallback
import com.sylenia.android.util.Settings
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton

@Module
class DatabaseModule {

    @Singleton
    @Provides
    fun provideDatabaseHelper(appDatabase: AppDatabase): SupportSQLiteOpenHelper {
        return appDatabase.openHelper
    }

    @Singleton
    @Provides
    fun provideRoomScheduler(db: AppDatabase): Scheduler {
        // Schedulers.from wraps Room's query executor, so Rx work moved onto this scheduler runs
        // on the threads Room uses for queries.
        return Schedulers.from(db.queryExecutor)
    }

    @Singleton
    @Provides
    fun provideRoomTransactionScheduler(db: AppDatabase): Scheduler {
        // Same wrapping, but over Room's transaction executor.
        return Schedulers.from(db.transactionExecutor)
    }

    @Provides
    @Singleton
    fun provideMigration9to10(settings: Settings): Migration {
        return AppDatabase.migration_9_10(settings)
    }

    @Provides
    @Singleton
    fun provideRoomCallback(context: Context) = FixDbIssuesOnOpenCallback()

    @Provides
    @Singleton
    fun provideAppDatabase(
            context: Context,
            migration9to10: Migration,
            fixDbIssuesOnOpenCallback: FixDbIssuesOnOpenCallback,
    ): AppDatabase {

        // Each migration covers one version step, and Room chains them, so a database at version 8
        // passes through every step up to 12 on open.
        return Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
            .addMigrations(AppDatabase.migration_8_9)
            .addMigrations(migration9to10)
            .addMigrations(AppDatabase.migration10to11())
            .addMigrations(AppDatabase.migration11to12())
            .addCallback(fixDbIssuesOnOpenCallback)
            .build()
    }

    @Provides
    @Singleton
    fun provideEpisodeDao(appDatabase: AppDatabase): EpisodeDao = appDatabase.episodeDao()

    @Provides
    @Singleton
    fun provideEpisodeMetaDao(appDatabase: AppDatabase): EpisodeMetaDao = appDatabase.episodeMetaDao()


    @Provides
    fun provideDatabaseName() = DATABASE_NAME

    companion object {
        /**
         * This name is used both for the builder and by provideDatabaseName, so the two always
         * point at the same file.
         */
        private const val DATABASE_NAME = "podcasts.db"
    }
}

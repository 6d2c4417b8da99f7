/*
 * Defines the app's single SQLite database at schema version 10 over three entity tables and hands
 * out its three DAOs. getInstance lazily builds one shared instance under a lock and registers a
 * chain of migrations from version 1 to 10. Any upgrade or downgrade that the chain does not cover
 * falls back to dropping and recreating the tables. close is routed to that shared instance.
 */
package com.lanbera.neuro.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lanbera.neuro.data.entity.GraphicalProgram;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;
import com.lanbera.neuro.data.entity.UserConfiguration;

import timber.log.Timber;

/**
 * Version 10 is the end version of MIGRATION_9_10, so a file at version 9 upgrades in one step.
 * With exportSchema off, no schema file is written at build time.
 */
@Database(entities = {UserConfiguration.class, OfficialConfiguration2.class, GraphicalProgram.class}, version = 10, exportSchema = false)
public abstract class NeuroDatabase extends RoomDatabase {
    // Shared singleton; it is written only inside getInstance's lock.
    private static NeuroDatabase INSTANCE;
    private static String DB_FILE_NAME = "Neuro-1.db";
    private static final Object sLock = new Object();

// Uses the application context so the singleton holds no reference to a shorter-lived context.
// Room applies migrations in sequence on first open: a file at version 7, for example, runs 7_8,
// 8_9 and then 9_10. A version with no path is handled by the destructive fallback, which wipes
// all rows.
public static NeuroDatabase getInstance(Context context) {
    synchronized (sLock) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            NeuroDatabase.class,
                            DB_FILE_NAME
                    ).
                    addMigrations(
                            MIGRATION_1_2, MIGRATION_2_3,
                            MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
                            MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10
                    )
                    .fallbackToDestructiveMigration()
                    .build();
        }


        return INSTANCE;
    }
}


    public abstract OfficialConfigurationNewDao officialConfigurationDao();
    public abstract UserConfigurationDao userConfigurationDao();
    public abstract GraphicalProgramDao graphicalProgramDao();


    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Timber.d("MIGRATION_1_2");
            database.execSQL("ALTER TABLE user_configurations ADD COLUMN x_number TEXT");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Timber.d("MIGRATION_2_3");
            database.execSQL("ALTER TABLE users ADD COLUMN area TEXT");
        }
    };
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Timber.d("MIGRATION_3_4");
            database.execSQL("ALTER TABLE users ADD COLUMN region TEXT");
        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Timber.d("MIGRATION_4_5");
            database.execSQL("ALTER TABLE users ADD COLUMN comment_count INTEGER NOT NULL DEFAULT 0");
        }
    };

    // Changes no schema and only logs, yet it still gives Room a step from 5 to 6, so a file at
    // version 5 is migrated rather than wiped.
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Timber.d("MIGRATION_5_6");
        }
    };

    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Timber.d("MIGRATION_6_7");
            database.execSQL("ALTER TABLE users ADD COLUMN model_number TEXT");
        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Timber.d("MIGRATION_7_8");
            // Each step only appends columns. SQLite requires a DEFAULT when an added column is
            // NOT NULL, which is why the INTEGER columns carry DEFAULT 0, and existing rows then
            // read 0.
            database.execSQL("ALTER TABLE user_configurations ADD COLUMN build_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_configurations ADD COLUMN com_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_configurations ADD COLUMN com_from INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_configurations ADD COLUMN is_collect INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_configurations ADD COLUMN error_type TEXT");

            database.execSQL("ALTER TABLE user_graphical_program ADD COLUMN build_id INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE user_graphical_program ADD COLUMN com_from INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE users ADD COLUMN mod_count INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Timber.d("MIGRATION_8_9");
            database.execSQL("ALTER TABLE users ADD COLUMN type INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Timber.d("MIGRATION_9_10");
            // The column must be INTEGER NOT NULL to match what validateMigration expects for
            // org_model_id; otherwise opening a version-9 file throws IllegalStateException.
            database.execSQL("ALTER TABLE user_configurations ADD COLUMN org_model_id INTEGER NOT NULL DEFAULT 0");
        }
    };

    @Override
    public void close() {
        try {
            if (null != INSTANCE) {
                // Closing the shared instance from itself must reach RoomDatabase, not recurse
                if (INSTANCE == this) {
                    super.close();
                } else {
                    INSTANCE.close();
                }
            }
        } catch (Exception e) {

        }
    }
}

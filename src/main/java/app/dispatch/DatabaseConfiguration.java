/*
 * Holds the settings needed to open a database, all fixed at construction, and decides from two of
 * its flags whether a version change must go through migrations.
 */
package app.dispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class DatabaseConfiguration {
    public final d1.OpenHelper.Factory openHelperFactory;
    public final Context context;
    public final String name;
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final List<RoomDatabase.Callback> callbacks;
    public final boolean allowMainThreadQueries;
    public final int journalMode;
    public final Executor queryExecutor;
    public final Intent invalidationServiceIntent;
    public final boolean multiInstanceInvalidation;
    public final boolean requireMigration;
    public final boolean allowDestructiveMigrationOnDowngrade;
    public final List<Object> typeConverters;
    public final List<z0.AutoMigrationSpec> autoMigrationSpecs;

    @SuppressLint({"LambdaLast"})
    public DatabaseConfiguration(Context context, String name, d1.OpenHelper.Factory openHelperFactory,
            RoomDatabase.MigrationContainer migrationContainer, List<RoomDatabase.Callback> callbacks,
            boolean allowMainThreadQueries, int journalMode, Executor queryExecutor, Executor transactionExecutor,
            Intent invalidationServiceIntent, boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade) {
        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.callbacks = callbacks;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.journalMode = journalMode;
        this.queryExecutor = queryExecutor;
        this.invalidationServiceIntent = invalidationServiceIntent;
        // Multi-instance invalidation is on exactly when an invalidation service intent is given;
        // a null intent turns it off.
        this.multiInstanceInvalidation = invalidationServiceIntent != null;
        this.requireMigration = requireMigration;
        this.allowDestructiveMigrationOnDowngrade = allowDestructiveMigrationOnDowngrade;
        // These lists are set empty here rather than taken from arguments, so readers always see
        // no type converters and no auto-migration specs.
        this.typeConverters = Collections.emptyList();
        this.autoMigrationSpecs = Collections.emptyList();
    }

    public final boolean isMigrationRequired(int fromVersion, int toVersion) {
        boolean required = false;
        // A downgrade with destructive downgrade allowed returns false before requireMigration is
        // consulted; for example 3 to 2 gives false even when requireMigration is true.
        if ((fromVersion > toVersion) && this.allowDestructiveMigrationOnDowngrade) {
            return false;
        }
        // Otherwise the result is just requireMigration: 2 to 3, 3 to 3, or a downgrade without
        // destructive permission all return that flag.
        if (this.requireMigration) {
            return true;
        }
        return required;
    }
}

/*
 * Sets up and maintains a SQLite-backed telemetry store: one table of telemetry rows plus a master
 * table that holds an identity hash. f builds an open helper whose callback creates, drops,
 * validates and opens the schema. The CREATE statement, the column map in the validation step and
 * the hash strings describe the same table and have to change together. d wipes every row,
 * checkpoints the write-ahead log and may then vacuum the file. telemetryDao hands out one lazily
 * created TelemetryDaoImpl that all callers share. Each SQL statement goes through
 * SQLiteInstrumentation.execSQL when the handle is a real SQLiteDatabase, and through k otherwise.
 */
package com.jalsalix.android.telemetry.internal.database;

import app.json.e_2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import app.connection.registry.ConnectionStateRegistry;
import app.connection.registry.TelemetryDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.dispatch.d0_2;
import app.dispatch.e0_2;
import app.dispatch.n_2;

@Instrumented
public final class TelemetryDatabase_Impl extends TelemetryDatabase {
    
    /**
     * volatile lets the unlocked read in telemetryDao see a fully built instance that another
     * thread published.
     */
    public volatile TelemetryDaoImpl dao;
    
    @Override
    public final void d() {
        a();
        d1.b_2 database = c.X();
        try {
            // The delete runs between c() and p(), and l() in the finally block runs even if the
            // delete throws.
            c();
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.k("DELETE FROM `nike_telemetry`");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "DELETE FROM `nike_telemetry`");
            }
            p();
        } finally {
            l();
            // The checkpoint copies write-ahead log contents into the main database file. The
            // returned result is closed right away because only the side effect is wanted.
            database.b0("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM rebuilds the file to give back the space the delete freed, and it is skipped
            // whenever database.C() returns true.
            if (!database.C()) {
                if (!((Object) database instanceof SQLiteDatabase)) {
                    database.k("VACUUM");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "VACUUM");
                }
            }
        }
    }
    
    @Override
    public final androidx.room.c_2 e() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new androidx.room.c_2(this, hashMap, hashMap2, "nike_telemetry");
    }
    
    @Override
    public final d1.c_2 f(n_2 configuration) {
        e0_2 openHelper = new e0_2(configuration, new e0_2.a_2(1) {
            @Override
            public final void a(d1.b_2 database) {
                // This is computed once and reused for all three statements, which run in order:
                // the telemetry table, the master table, then the identity row.
                boolean isSqliteDatabase = (Object) database instanceof SQLiteDatabase;
                if (!isSqliteDatabase) {
                    ((e1.a_2) database).k("CREATE TABLE IF NOT EXISTS `nike_telemetry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `message` TEXT NOT NULL, `event_type` INTEGER NOT NULL, `session_id` TEXT NOT NULL, `app_id` TEXT NOT NULL, `app_version` TEXT NOT NULL, `device_model` TEXT NOT NULL, `os_version` TEXT NOT NULL, `library_id` TEXT NOT NULL, `library_version` TEXT NOT NULL, `timezone` TEXT NOT NULL, `user_id` TEXT, `attributes` TEXT NOT NULL, `sync_in_progress` INTEGER NOT NULL, `prompted_sync` INTEGER NOT NULL, `attempt_to_sync_count` INTEGER NOT NULL, `telemetry_uuid` TEXT NOT NULL)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE IF NOT EXISTS `nike_telemetry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `message` TEXT NOT NULL, `event_type` INTEGER NOT NULL, `session_id` TEXT NOT NULL, `app_id` TEXT NOT NULL, `app_version` TEXT NOT NULL, `device_model` TEXT NOT NULL, `os_version` TEXT NOT NULL, `library_id` TEXT NOT NULL, `library_version` TEXT NOT NULL, `timezone` TEXT NOT NULL, `user_id` TEXT, `attributes` TEXT NOT NULL, `sync_in_progress` INTEGER NOT NULL, `prompted_sync` INTEGER NOT NULL, `attempt_to_sync_count` INTEGER NOT NULL, `telemetry_uuid` TEXT NOT NULL)");
                }
                if (!isSqliteDatabase) {
                    ((e1.a_2) database).k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                // INSERT OR REPLACE keeps a single master row even if this runs again against an
                // existing file.
                if (!isSqliteDatabase) {
                    ((e1.a_2) database).k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4c8ebeff63f975b9d7a398d8d6f28315')");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4c8ebeff63f975b9d7a398d8d6f28315')");
                }
            }
    
            @Override
            public final void b(d1.b_2 database) {
                // The drop happens before the callbacks are examined, so the table is gone even if
                // a null callback then throws.
                if (!((Object) database instanceof SQLiteDatabase)) {
                    ((e1.a_2) database).k("DROP TABLE IF EXISTS `nike_telemetry`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "DROP TABLE IF EXISTS `nike_telemetry`");
                }
                List<d0_2.b_2> callbacks = TelemetryDatabase_Impl.this.f;
                if (callbacks != null) {
                    int size = callbacks.size();
        
                    // Callbacks are only null-checked for this event
                    for(int index = 0; index < size; ++index) {
                        // This reads the field f again instead of the local list, and a null
                        // element raises NullPointerException.
                        Objects.requireNonNull(TelemetryDatabase_Impl.this.f.get(index));
                    }
                }
            }
    
            @Override
            public final void c() {
                // The same null-check pass as in b, with no database handle involved.
                List<d0_2.b_2> callbacks = TelemetryDatabase_Impl.this.f;
                if (callbacks != null) {
                    int size = callbacks.size();
        
                    for(int index = 0; index < size; ++index) {
                        Objects.requireNonNull(TelemetryDatabase_Impl.this.f.get(index));
                    }
                }
            }
    
            @Override
            public final void d(d1.b_2 database) {
                // The handle is stored in field a before m and the callbacks run, so they can
                // reach it through this instance.
                TelemetryDatabase_Impl.this.a = database;
                TelemetryDatabase_Impl.this.m(database);
                List<d0_2.b_2> callbacks = TelemetryDatabase_Impl.this.f;
                if (callbacks != null) {
                    int size = callbacks.size();
        
                    for(int index = 0; index < size; ++index) {
                        // The callbacks receive the open handle in list order.
                        TelemetryDatabase_Impl.this.f.get(index).a(database);
                    }
                }
            }
    
            @Override
            public final void e() {
            }
    
            @Override
            public final void f(d1.b_2 database) {
                a1.c_2.a(database);
            }
    
            @Override
            public final e0_2.b_2 g(d1.b_2 database) {
                // Capacity 18 equals the number of columns added below.
                HashMap columns = new HashMap(18);
                // The boolean mirrors NOT NULL in the CREATE statement and is false only for
                // user_id. The fourth argument is 1 only for id, the primary key.
                columns.put("id", new e_2.a_2("id", "INTEGER", true, 1, (String)null, 1));
                columns.put("timestamp", new e_2.a_2("timestamp", "INTEGER", true, 0, (String)null, 1));
                columns.put("message", new e_2.a_2("message", "TEXT", true, 0, (String)null, 1));
                columns.put("event_type", new e_2.a_2("event_type", "INTEGER", true, 0, (String)null, 1));
                columns.put("session_id", new e_2.a_2("session_id", "TEXT", true, 0, (String)null, 1));
                columns.put("app_id", new e_2.a_2("app_id", "TEXT", true, 0, (String)null, 1));
                columns.put("app_version", new e_2.a_2("app_version", "TEXT", true, 0, (String)null, 1));
                columns.put("device_model", new e_2.a_2("device_model", "TEXT", true, 0, (String)null, 1));
                columns.put("os_version", new e_2.a_2("os_version", "TEXT", true, 0, (String)null, 1));
                columns.put("library_id", new e_2.a_2("library_id", "TEXT", true, 0, (String)null, 1));
                columns.put("library_version", new e_2.a_2("library_version", "TEXT", true, 0, (String)null, 1));
                columns.put("timezone", new e_2.a_2("timezone", "TEXT", true, 0, (String)null, 1));
                columns.put("user_id", new e_2.a_2("user_id", "TEXT", false, 0, (String)null, 1));
                columns.put("attributes", new e_2.a_2("attributes", "TEXT", true, 0, (String)null, 1));
                columns.put("sync_in_progress", new e_2.a_2("sync_in_progress", "INTEGER", true, 0, (String)null, 1));
                columns.put("prompted_sync", new e_2.a_2("prompted_sync", "INTEGER", true, 0, (String)null, 1));
                columns.put("attempt_to_sync_count", new e_2.a_2("attempt_to_sync_count", "INTEGER", true, 0, (String)null, 1));
                columns.put("telemetry_uuid", new e_2.a_2("telemetry_uuid", "TEXT", true, 0, (String)null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                e_2 expected = new e_2("nike_telemetry", columns, foreignKeys, indices);
                // The live table is read from the open database and compared with the expected
                // description, which also expects no foreign keys and no indices.
                e_2 existing = e_2.a(database, "nike_telemetry");
                if (!expected.equals(existing)) {
                    // On a mismatch, the message names the table and entity class and prints both
                    // descriptions, so the differing column can be spotted.
                    return new e0_2.b_2(false, "nike_telemetry(com.jalsalix.android.telemetry.internal.model.TelemetryInfo).\n Expected:\n" + expected + "\n Found:\n" + existing);
                } else {
                    return new e0_2.b_2(true, (String)null);
                }
            }
        }, "4c8ebeff63f975b9d7a398d8d6f28315", "1f23952184ccef0c09a4d6ae6ddde889");
        Context context = configuration.b;
        String name = configuration.c;
        // A null context fails before any builder is made. Otherwise the builder takes the
        // context, the database name, the open helper and false, and configuration.a.a turns it
        // into the result.
        if (context != null) {
            d1.c_2.b_2 builder = new d1.c_2.b_2(context, name, openHelper, false);
            return configuration.a.a(builder);
        } else {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        // ConnectionStateRegistry, the type that telemetryDao returns, is the only key and maps to
        // an empty list.
        HashMap converters = new HashMap();
        converters.put(ConnectionStateRegistry.class, Collections.emptyList());
        return converters;
    }

    @Override
    public final List g() {
        // Arrays.asList over an empty array gives a fixed-size empty list, so calling add on it
        // throws UnsupportedOperationException.
        return Arrays.asList(new z0.b_2[0]);
    }

    @Override
    public final Set<Class<? extends z0.a_2>> h() {
        // Each call returns a new empty, modifiable set.
        return new HashSet();
    }

    @Override
    public final ConnectionStateRegistry telemetryDao() {
        // This is the fast path without locking once the instance exists.
        if (dao != null) {
            return dao;
        }
        synchronized (this) {
            // The value is checked again under the lock, so two threads racing on first use still
            // create only one TelemetryDaoImpl.
            if (dao == null) {
                dao = new TelemetryDaoImpl(this);
            }
            return dao;
        }
    }

}

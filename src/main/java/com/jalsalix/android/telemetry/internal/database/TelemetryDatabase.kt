/*
 * Room database of TelemetryInfo rows, reached through a lazily built process-wide singleton that
 * hands out the DAO.
 */
package com.jalsalix.android.telemetry.internal.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.connection.registry.ConnectionStateRegistry
import telemetry2.TelemetryInfo

@Database(
    version = 1,
    exportSchema = false,
    entities = [TelemetryInfo::class]
)
@TypeConverters(TelemetryConverters::class)
internal abstract class TelemetryDatabase : RoomDatabase() {

    companion object {
        @Volatile
        private var instance: TelemetryDatabase? = null

        private fun buildDatabase(app: Context, appName: String): TelemetryDatabase {
            // For example, appName "foo" gives the file "foo-acme-telemetry".
            val databaseName = "$appName-acme-telemetry"

            // Multi-instance invalidation propagates table changes across processes that open the
            // same file. Main-thread queries are permitted, so DAO calls made on the UI thread are
            // not rejected by Room.
            return Room.databaseBuilder(app, TelemetryDatabase::class.java, databaseName)
                .enableMultiInstanceInvalidation()
                .allowMainThreadQueries()
                .build()
        }

        /**
         * Double-checked locking on the volatile field means only the first caller's context and
         * name are used to build the database. Later calls return the cached instance whatever
         * name they pass.
         */
        fun getInstance(context: Context, libraryName: String): TelemetryDatabase =
            instance ?: synchronized(this) { instance ?: buildDatabase(context, libraryName).also { instance = it } }
    }

    abstract fun telemetryDao(): ConnectionStateRegistry
}

/*
 * Reads and writes telemetry records in one SQL table. The constructor builds three statement
 * adapters over the given database, for insert, delete by id, and full-row update, and each binds
 * a record's fields to the placeholders of its SQL text. addStates, removeStates and clearStates
 * run their adapter inside the same bracket of database calls, with l() in a finally block. The
 * three getters run fixed SELECTs and rebuild each record from cursor columns by position, using
 * the two converter fields for the event type and the attributes map.
 */
package app.connection.registry;

import android.database.Cursor;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import d1.f_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import util.DensityBuckets;

import app.dispatch.d0_2;
import app.dispatch.f0_2;
import app.dispatch.p_2;
import app.dispatch.q_2;

import json.JsonConverter;

import telemetry2.TelemetryInfo;

public final class TelemetryDaoImpl implements ConnectionStateRegistry {
    /**
     * Applied to the stored int of the event_type column when rows are read back. It has to agree
     * with DensityBuckets.a, which produces that int on insert and update.
     */
    public final androidx.emoji2.text.b_2 emojiConverter = new androidx.emoji2.text.b_2();
    public final p_2 deleteAdapter;
    public final q_2 insertAdapter;
    /**
     * Parses the attributes column text back into a map. It is given null when that column is
     * null.
     */
    public final JsonConverter mapConverter = new JsonConverter();
    public final d0_2 database;
    public final p_2 updateAdapter;

    public TelemetryDaoImpl(d0_2 database) {
        this.database = database;
        // The bind order follows the INSERT column list: positions 1 to 18 are id, timestamp,
        // message, event_type, the text columns through user_id, attributes, the two flags, the
        // attempt count, and the uuid. Changing the order in one place without the other misplaces
        // values.
        this.insertAdapter = new q_2(database) {
            @Override
            public final void e(f_2 statement, Object o) {
                TelemetryInfo value = (TelemetryInfo) o;
                statement.K(1, value.getId());
                statement.K(2, value.getTimestamp());
                // Each nullable text field takes one of two binding paths. A null field goes
                // through t with its position, and any other value goes through l.
                if (value.getMessage() == null) {
                    statement.t(3);
                } else {
                    statement.l(3, value.getMessage());
                }
                // The event type is not stored as it is. It is first mapped through
                // DensityBuckets.a to a number at position 4.
                statement.K(4, DensityBuckets.a(value.getEventType()));
                if (value.getSessionId() == null) {
                    statement.t(5);
                } else {
                    statement.l(5, value.getSessionId());
                }
                if (value.getAppId() == null) {
                    statement.t(6);
                } else {
                    statement.l(6, value.getAppId());
                }
                if (value.getAppVersion() == null) {
                    statement.t(7);
                } else {
                    statement.l(7, value.getAppVersion());
                }
                if (value.getDeviceModel() == null) {
                    statement.t(8);
                } else {
                    statement.l(8, value.getDeviceModel());
                }
                if (value.getOsVersion() == null) {
                    statement.t(9);
                } else {
                    statement.l(9, value.getOsVersion());
                }
                if (value.getLibraryId() == null) {
                    statement.t(10);
                } else {
                    statement.l(10, value.getLibraryId());
                }
                if (value.getLibraryVersion() == null) {
                    statement.t(11);
                } else {
                    statement.l(11, value.getLibraryVersion());
                }
                if (value.getTimezone() == null) {
                    statement.t(12);
                } else {
                    statement.l(12, value.getTimezone());
                }
                if (value.getUserId() == null) {
                    statement.t(13);
                } else {
                    statement.l(13, value.getUserId());
                }
                // The attributes map is written as JSON text made from a JSONObject over the map.
                // This column is never bound through the null path.
                statement.l(14, JSONObjectInstrumentation.toString(new JSONObject(value.getAttributes())));
                // The two flags are stored as 1 or 0. The getters read any non-zero value as true.
                statement.K(15, value.getSyncInProgress() ? 1 : 0);
                statement.K(16, value.getPromptedSync() ? 1 : 0);
                statement.K(17, value.getAttemptsToSync());
                if (value.getUuid() == null) {
                    statement.t(18);
                } else {
                    statement.l(18, value.getUuid());
                }
            }

            @Override
            public String c() {
                // nullif(?, 0) turns an id of 0 into NULL before it is stored. INSERT OR ABORT
                // makes a constraint conflict fail the statement.
                return "INSERT OR ABORT INTO `nike_telemetry` (`id`,`timestamp`,`message`,`event_type`,`session_id`,`app_id`,`app_version`,`device_model`,`os_version`,`library_id`,`library_version`,`timezone`,`user_id`,`attributes`,`sync_in_progress`,`prompted_sync`,`attempt_to_sync_count`,`telemetry_uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds only the id, so a record is deleted by its id alone and its other fields are
        // ignored.
        this.deleteAdapter = new p_2(database) {
            @Override
            public final void e(f_2 statement, Object o) {
                statement.K(1, ((TelemetryInfo) o).getId());
            }

            @Override
            public String c() {
                return "DELETE FROM `nike_telemetry` WHERE `id` = ?";
            }
        };
        // Binds the same 18 values in the same order as the insert adapter, plus one more for the
        // WHERE clause.
        this.updateAdapter = new p_2(database) {
            @Override
            public final void e(f_2 statement, Object o) {
                TelemetryInfo value = (TelemetryInfo) o;
                statement.K(1, value.getId());
                statement.K(2, value.getTimestamp());
                if (value.getMessage() == null) {
                    statement.t(3);
                } else {
                    statement.l(3, value.getMessage());
                }
                statement.K(4, DensityBuckets.a(value.getEventType()));
                if (value.getSessionId() == null) {
                    statement.t(5);
                } else {
                    statement.l(5, value.getSessionId());
                }
                if (value.getAppId() == null) {
                    statement.t(6);
                } else {
                    statement.l(6, value.getAppId());
                }
                if (value.getAppVersion() == null) {
                    statement.t(7);
                } else {
                    statement.l(7, value.getAppVersion());
                }
                if (value.getDeviceModel() == null) {
                    statement.t(8);
                } else {
                    statement.l(8, value.getDeviceModel());
                }
                if (value.getOsVersion() == null) {
                    statement.t(9);
                } else {
                    statement.l(9, value.getOsVersion());
                }
                if (value.getLibraryId() == null) {
                    statement.t(10);
                } else {
                    statement.l(10, value.getLibraryId());
                }
                if (value.getLibraryVersion() == null) {
                    statement.t(11);
                } else {
                    statement.l(11, value.getLibraryVersion());
                }
                if (value.getTimezone() == null) {
                    statement.t(12);
                } else {
                    statement.l(12, value.getTimezone());
                }
                if (value.getUserId() == null) {
                    statement.t(13);
                } else {
                    statement.l(13, value.getUserId());
                }
                statement.l(14, JSONObjectInstrumentation.toString(new JSONObject(value.getAttributes())));
                statement.K(15, value.getSyncInProgress() ? 1 : 0);
                statement.K(16, value.getPromptedSync() ? 1 : 0);
                statement.K(17, value.getAttemptsToSync());
                if (value.getUuid() == null) {
                    statement.t(18);
                } else {
                    statement.l(18, value.getUuid());
                }
                // The 19th placeholder is the WHERE id. It is bound with the record's own id, so
                // each record updates the row that has its id.
                statement.K(19, value.getId());
            }

            @Override
            public String c() {
                // OR REPLACE means that if a new value clashes with a unique constraint, the row
                // that clashes is removed so the update can go ahead.
                return "UPDATE OR REPLACE `nike_telemetry` SET `id` = ?,`timestamp` = ?,`message` = ?,`event_type` = ?,`session_id` = ?,`app_id` = ?,`app_version` = ?,`device_model` = ?,`os_version` = ?,`library_id` = ?,`library_version` = ?,`timezone` = ?,`user_id` = ?,`attributes` = ?,`sync_in_progress` = ?,`prompted_sync` = ?,`attempt_to_sync_count` = ?,`telemetry_uuid` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public void addStates(TelemetryInfo... states) {
        // addStates, removeStates and clearStates all use this b, c, then p or l order around
        // their writes.
        this.database.b();
        this.database.c();
        try {
            q_2 adapter = this.insertAdapter;
            // One statement is taken from the adapter and reused for every record in the batch.
            f_2 statement = adapter.a();
            try {
                // For each record the statement is bound again and then Z is called. An empty
                // array binds nothing but still takes and gives back the statement.
                for (TelemetryInfo state : states) {
                    adapter.e(statement, state);
                    statement.Z();
                }
            } finally {
                // The statement is handed back to the adapter even if binding a record throws.
                adapter.d(statement);
            }
            // p is only reached after every record has gone through without an exception. A
            // failure skips it and goes straight to l.
            this.database.p();
        } finally {
            // l runs on success and on failure alike.
            this.database.l();
        }
    }

    @Override
    public List<TelemetryInfo> getStates() {
        // Returns at most 100 rows that have neither flag set and fewer than 4 sync attempts. With
        // no ORDER BY, which 100 come back is up to the database.
        f0_2 acquire = f0_2.f0("SELECT `nike_telemetry`.`id` AS `id`, `nike_telemetry`.`timestamp` AS `timestamp`, `nike_telemetry`.`message` AS `message`, `nike_telemetry`.`event_type` AS `event_type`, `nike_telemetry`.`session_id` AS `session_id`, `nike_telemetry`.`app_id` AS `app_id`, `nike_telemetry`.`app_version` AS `app_version`, `nike_telemetry`.`device_model` AS `device_model`, `nike_telemetry`.`os_version` AS `os_version`, `nike_telemetry`.`library_id` AS `library_id`, `nike_telemetry`.`library_version` AS `library_version`, `nike_telemetry`.`timezone` AS `timezone`, `nike_telemetry`.`user_id` AS `user_id`, `nike_telemetry`.`attributes` AS `attributes`, `nike_telemetry`.`sync_in_progress` AS `sync_in_progress`, `nike_telemetry`.`prompted_sync` AS `prompted_sync`, `nike_telemetry`.`attempt_to_sync_count` AS `attempt_to_sync_count`, `nike_telemetry`.`telemetry_uuid` AS `telemetry_uuid` FROM nike_telemetry WHERE sync_in_progress == 0 AND prompted_sync == 0 AND attempt_to_sync_count < 4 LIMIT 100", 0);
        this.database.b();
        Cursor c = this.database.o(acquire);
        try {
            // The list is sized to the cursor's row count. An empty result gives an empty list,
            // not null.
            ArrayList arrayList = new ArrayList(c.getCount());
            while (c.moveToNext()) {
                // Columns are read by index 0 to 17, in the order of the SELECT aliases. Nullable
                // text columns are checked for null first, the flag columns are read as ints and
                // count as true when non-zero, and column 16 is the attempt count.
                arrayList.add(new TelemetryInfo(c.getLong(0), c.getLong(1), c.isNull(2) ? null : c.getString(2), this.emojiConverter.f(c.getInt(3)), c.isNull(4) ? null : c.getString(4), c.isNull(5) ? null : c.getString(5), c.isNull(6) ? null : c.getString(6), c.isNull(7) ? null : c.getString(7), c.isNull(8) ? null : c.getString(8), c.isNull(9) ? null : c.getString(9), c.isNull(10) ? null : c.getString(10), c.isNull(11) ? null : c.getString(11), c.isNull(12) ? null : c.getString(12), this.mapConverter.parseMap(c.isNull(13) ? null : c.getString(13)), c.getInt(14) != 0, c.getInt(15) != 0, c.getInt(16), c.isNull(17) ? null : c.getString(17)));
            }
            return arrayList;
        } finally {
            c.close();
            // The cursor is closed and the query object's g0 is called even if building a record
            // throws.
            acquire.g0();
        }
    }

    @Override
    public List<TelemetryInfo> getActiveStates() {
        // Same as getStates, but prompted_sync is not tested. Prompted rows are included as long
        // as sync is not in progress and there have been fewer than 4 attempts, up to 100 rows.
        f0_2 acquire = f0_2.f0("SELECT `nike_telemetry`.`id` AS `id`, `nike_telemetry`.`timestamp` AS `timestamp`, `nike_telemetry`.`message` AS `message`, `nike_telemetry`.`event_type` AS `event_type`, `nike_telemetry`.`session_id` AS `session_id`, `nike_telemetry`.`app_id` AS `app_id`, `nike_telemetry`.`app_version` AS `app_version`, `nike_telemetry`.`device_model` AS `device_model`, `nike_telemetry`.`os_version` AS `os_version`, `nike_telemetry`.`library_id` AS `library_id`, `nike_telemetry`.`library_version` AS `library_version`, `nike_telemetry`.`timezone` AS `timezone`, `nike_telemetry`.`user_id` AS `user_id`, `nike_telemetry`.`attributes` AS `attributes`, `nike_telemetry`.`sync_in_progress` AS `sync_in_progress`, `nike_telemetry`.`prompted_sync` AS `prompted_sync`, `nike_telemetry`.`attempt_to_sync_count` AS `attempt_to_sync_count`, `nike_telemetry`.`telemetry_uuid` AS `telemetry_uuid` FROM nike_telemetry WHERE sync_in_progress == 0 AND attempt_to_sync_count < 4 LIMIT 100", 0);
        this.database.b();
        Cursor c = this.database.o(acquire);
        try {
            ArrayList arrayList = new ArrayList(c.getCount());
            while (c.moveToNext()) {
                arrayList.add(new TelemetryInfo(c.getLong(0), c.getLong(1), c.isNull(2) ? null : c.getString(2), this.emojiConverter.f(c.getInt(3)), c.isNull(4) ? null : c.getString(4), c.isNull(5) ? null : c.getString(5), c.isNull(6) ? null : c.getString(6), c.isNull(7) ? null : c.getString(7), c.isNull(8) ? null : c.getString(8), c.isNull(9) ? null : c.getString(9), c.isNull(10) ? null : c.getString(10), c.isNull(11) ? null : c.getString(11), c.isNull(12) ? null : c.getString(12), this.mapConverter.parseMap(c.isNull(13) ? null : c.getString(13)), c.getInt(14) != 0, c.getInt(15) != 0, c.getInt(16), c.isNull(17) ? null : c.getString(17)));
            }
            return arrayList;
        } finally {
            c.close();
            acquire.g0();
        }
    }

    @Override
    public List<TelemetryInfo> getInactiveStates() {
        // Selects rows where either flag is 1. It has no row limit and does not look at the
        // attempt count, so it is not the exact opposite of getActiveStates.
        f0_2 acquire = f0_2.f0("SELECT `nike_telemetry`.`id` AS `id`, `nike_telemetry`.`timestamp` AS `timestamp`, `nike_telemetry`.`message` AS `message`, `nike_telemetry`.`event_type` AS `event_type`, `nike_telemetry`.`session_id` AS `session_id`, `nike_telemetry`.`app_id` AS `app_id`, `nike_telemetry`.`app_version` AS `app_version`, `nike_telemetry`.`device_model` AS `device_model`, `nike_telemetry`.`os_version` AS `os_version`, `nike_telemetry`.`library_id` AS `library_id`, `nike_telemetry`.`library_version` AS `library_version`, `nike_telemetry`.`timezone` AS `timezone`, `nike_telemetry`.`user_id` AS `user_id`, `nike_telemetry`.`attributes` AS `attributes`, `nike_telemetry`.`sync_in_progress` AS `sync_in_progress`, `nike_telemetry`.`prompted_sync` AS `prompted_sync`, `nike_telemetry`.`attempt_to_sync_count` AS `attempt_to_sync_count`, `nike_telemetry`.`telemetry_uuid` AS `telemetry_uuid` FROM nike_telemetry WHERE sync_in_progress == 1 OR prompted_sync == 1 ", 0);
        this.database.b();
        Cursor c = this.database.o(acquire);
        try {
            ArrayList arrayList = new ArrayList(c.getCount());
            while (c.moveToNext()) {
                // The column mapping is the same as in the other two getters, so a change to the
                // table's columns must be made in all three SELECTs and readers.
                arrayList.add(new TelemetryInfo(c.getLong(0), c.getLong(1), c.isNull(2) ? null : c.getString(2), this.emojiConverter.f(c.getInt(3)), c.isNull(4) ? null : c.getString(4), c.isNull(5) ? null : c.getString(5), c.isNull(6) ? null : c.getString(6), c.isNull(7) ? null : c.getString(7), c.isNull(8) ? null : c.getString(8), c.isNull(9) ? null : c.getString(9), c.isNull(10) ? null : c.getString(10), c.isNull(11) ? null : c.getString(11), c.isNull(12) ? null : c.getString(12), this.mapConverter.parseMap(c.isNull(13) ? null : c.getString(13)), c.getInt(14) != 0, c.getInt(15) != 0, c.getInt(16), c.isNull(17) ? null : c.getString(17)));
            }
            return arrayList;
        } finally {
            c.close();
            acquire.g0();
        }
    }

    @Override
    public void removeStates(TelemetryInfo... states) {
        this.database.b();
        this.database.c();
        try {
            // The delete adapter is run over the whole array inside the transaction-style bracket.
            // Records whose id matches no row change nothing.
            this.deleteAdapter.f(states);
            this.database.p();
        } finally {
            this.database.l();
        }
    }

    @Override
    public void clearStates(TelemetryInfo... states) {
        this.database.b();
        this.database.c();
        try {
            // Each given record is written back over the row with its id through the update
            // adapter, within the same b, c, p, l bracket.
            this.updateAdapter.f(states);
            this.database.p();
        } finally {
            this.database.l();
        }
    }
}

/*
 * A plain data record of one paired left and right device, with its presets, naming, colour way,
 * local update time in milliseconds and deletion flag.
 */
package app.adapt.kit

/**
 * hasConnectedLocally defaults to false when not passed.
 */
data class NordaNorMigrationDevice(val pairId: String,
                                   val pairName: String,
                                   val isDefault: Boolean,
                                   val leftDevice: OldBigfootDevice,
                                   val rightDevice: OldBigfootDevice,
                                   val lastSnapshotUsedName: String?,
                                   val colorWay: String?,
                                   val snapshots: List<OldBigfootDevicePreset>,
                                   val localUpdatedMillis: Long,
                                   val scheduledForDeletion: Boolean,
                                   val hasConnectedLocally: Boolean = false)

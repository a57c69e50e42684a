package app.adapt.kit

/**
 * Holds a left and right device pair with its snapshots and sync flags. hasConnectedLocally
 * defaults to false.
 */
data class NordaNorMigrationDevice(val pairId: String,
                                   val pairName: String,
                                   val isDefault: Boolean,
                                   val leftDevice: BigfootDevice,
                                   val rightDevice: BigfootDevice,
                                   val lastSnapshotUsedName: String?,
                                   val colorWay: String?,
                                   val snapshots: List<BigfootDeviceSnapshot>,
                                   val localUpdatedMillis: Long,
                                   val scheduledForDeletion: Boolean,
                                   val hasConnectedLocally: Boolean = false)

package app.adapt.kit

/**
 * Keys a snapshot by describe(); it can be passed wherever an (NordaNorDeviceMode) -> Any is
 * expected.
 */
object SnapshotIdExtractor : (NordaNorDeviceMode) -> Any {
    override fun invoke(snapshot: NordaNorDeviceMode) = snapshot.describe()
}

/*
 * Pairing state carrying the paired device set; its parcel form is exactly the PairedDevices
 * encoding, and its name string is a full one-line dump of that set.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable
import app.adapt.kit.PairedDevices
import app.adapt.kit.SnapshotIdExtractor

data class CompletedPairingState(
  val devices: PairedDevices
) : PairingState() {
  /**
   * Builds one line from every listed PairedDevices field; snapshots appear bracketed and
   * comma-separated using SnapshotIdExtractor's toString per entry, so an empty list renders as
   * "[]".
   */
  override fun getStateName(): String = "CompletedPairingState: " +
      "PairedDevices[name: ${devices.pairName}" +
      " deviceType: ${devices.deviceType.code}" +
      " isDefault: ${devices.isDefault}" +
      " left: ${devices.leftDevice.describe()}" +
      " right: ${devices.rightDevice.describe()}" +
      " lastUsedSnapshot: ${devices.lastSnapshotUsedName}" +
      " colorway: ${devices.colorway}" +
      " snapshots:${devices.snapshots.joinToString(prefix = "[", postfix = "]") { SnapshotIdExtractor(it).toString() }}" +
      " created: ${devices.createdMillis}" +
      " updated: ${devices.updatedMillis}" +
      " localUpdated: ${devices.localUpdatedMillis}" +
      " scheduledForDeletion: ${devices.scheduledForDeletion}]"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // Nothing else is written, so createFromParcel must read only a PairedDevices and nothing
    // around it.
    devices.writeToParcel(out, flags)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<CompletedPairingState> {
        override fun createFromParcel(parcel: Parcel): CompletedPairingState =
            CompletedPairingState(
                devices = PairedDevices.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<CompletedPairingState?> {
            return arrayOfNulls(size)
        }
    }
  }

}

/*
 * Carries one recorded session, with its id, start time and four lists of samples, across Android
 * parcels. writeToParcel and NordaNorSessionCreator must agree field for field. The order is the
 * id, the start time, then the step, capsense, MEMS and temperature lists, each as a count
 * followed by its items. Each item is written and read by its own type's parcel code.
 */
package nordanor.session

import android.os.Parcel
import android.os.Parcelable

data class NordaNorSession(
  val sessionId: NordaNorSessionId,
  val startTime: Long,
  val stepData: List<SessionStepInformation>,
  val capsenseData: List<SessionCapsenseData>,
  val memsData: List<SessionMemsData>,
  val temperatureData: List<NordaNorTemperature>
) : Parcelable {

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<NordaNorSession> = NordaNorSessionCreator()
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them; any mismatch shifts every
   * later read.
   */
  class NordaNorSessionCreator : Parcelable.Creator<NordaNorSession> {
    override fun createFromParcel(parcel: Parcel): NordaNorSession {
      val sessionId = NordaNorSessionId.CREATOR.createFromParcel(parcel)
      val startTime = parcel.readLong()

      val stepDataSize = parcel.readInt()
      // The count read just before sizes the list, and exactly that many items are read; a count
      // of 0 gives an empty list and consumes nothing further.
      val stepData = ArrayList<SessionStepInformation>(stepDataSize).also { list ->
        repeat(stepDataSize) { list.add(SessionStepInformation.CREATOR.createFromParcel(parcel)) }
      }

      val capsenseDataSize = parcel.readInt()
      val capsenseData = ArrayList<SessionCapsenseData>(capsenseDataSize).also { list ->
        repeat(capsenseDataSize) { list.add(SessionCapsenseData.CREATOR.createFromParcel(parcel)) }
      }

      val memsDataSize = parcel.readInt()
      val memsData = ArrayList<SessionMemsData>(memsDataSize).also { list ->
        repeat(memsDataSize) { list.add(SessionMemsData.CREATOR.createFromParcel(parcel)) }
      }

      val temperatureDataSize = parcel.readInt()
      val temperatureData = ArrayList<NordaNorTemperature>(temperatureDataSize).also { list ->
        repeat(temperatureDataSize) { list.add(NordaNorTemperature.CREATOR.createFromParcel(parcel)) }
      }

      return NordaNorSession(
        sessionId,
        startTime,
        stepData,
        capsenseData,
        memsData,
        temperatureData
      )
    }

    /**
     * Used by the platform to create typed arrays; all entries start as null.
     */
    override fun newArray(size: Int): Array<NordaNorSession?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * 0 means the parcel holds no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    sessionId.writeToParcel(parcel, flags)
    parcel.writeLong(startTime)

    // Each list is written as its size followed by its items
    parcel.writeInt(stepData.size)
    stepData.forEach { it.writeToParcel(parcel, flags) }
    parcel.writeInt(capsenseData.size)
    capsenseData.forEach { it.writeToParcel(parcel, flags) }
    parcel.writeInt(memsData.size)
    memsData.forEach { it.writeToParcel(parcel, flags) }
    parcel.writeInt(temperatureData.size)
    temperatureData.forEach { it.writeToParcel(parcel, flags) }
  }
}

/*
 * Describes one session as reported by the device and moves it across parcels. FACTORY builds an
 * instance from a device SessionInfo, unwrapping its id and mapping the device state enum onto
 * SessionState. CREATOR and writeToParcel give the parcel form: id, timestamp, size, crc,
 * downloaded byte count, then the state.
 */
package nordanor.session

import android.os.Parcel
import android.os.Parcelable
import adapt.device.SessionInfo
import sensor.batch.SessionEnvelope.SessionState as DeviceSessionState

data class NordaNorSessionInformation(
  val sessionId: NordaNorSessionId,
  val timestamp: Long,
  val size: Int,
  val crc: Int,
  val bytesDownloaded: Int,
  val state: SessionState
) : Parcelable {

  companion object {

    @JvmField
    val FACTORY = SessionInformationFactory()

    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<NordaNorSessionInformation> = SessionInformationCreator()
  }

  class SessionInformationFactory {

    /**
     * bytesDownloaded is not taken from the payload; the caller supplies it, so the same
     * SessionInfo can yield instances with different progress.
     */
    fun fromPayload(sessionInfo: SessionInfo, bytesDownloaded: Int): NordaNorSessionInformation {
      val sessionId = NordaNorSessionId(sessionInfo.id.id)
      val timeStamp = sessionInfo.timestamp
      val size = sessionInfo.size
      val crc = sessionInfo.crc
      val sessionState = sessionInfo.state
      // The when is used as a value, so it must name every constant of the device enum; a constant
      // added there stops this from compiling until it is mapped.
      val state = when (sessionState) {

        // Each state keeps its name; a state this version does not know counts as invalid.
        DeviceSessionState.SESSION_ACTIVE -> {
          NordaNorSessionInformation.SessionState.SESSION_ACTIVE
        }

        DeviceSessionState.SESSION_PAUSED -> {
          NordaNorSessionInformation.SessionState.SESSION_PAUSED
        }

        DeviceSessionState.SESSION_ENDED -> {
          NordaNorSessionInformation.SessionState.SESSION_ENDED
        }

        DeviceSessionState.SESSION_INVALID, DeviceSessionState.UNRECOGNIZED -> {
          NordaNorSessionInformation.SessionState.SESSION_INVALID
        }
      }

      return NordaNorSessionInformation(sessionId, timeStamp, size, crc, bytesDownloaded, state)
    }
  }

  class SessionInformationCreator : Parcelable.Creator<NordaNorSessionInformation> {

    override fun createFromParcel(parcel: Parcel): NordaNorSessionInformation {
      val sessionId = NordaNorSessionId.CREATOR.createFromParcel(parcel)
      val startTime = parcel.readLong()
      val size = parcel.readInt()
      val crc = parcel.readInt()
      val bytesDownloaded = parcel.readInt()
      // The state travels as the enum constant name, for example SESSION_ENDED rather than the
      // label ENDED; valueOf throws IllegalArgumentException for any name not in SessionState.
      val state: String? = parcel.readString()

      return NordaNorSessionInformation(
        sessionId, startTime, size, crc, bytesDownloaded, SessionState.valueOf(state!!)
      )
    }

    override fun newArray(size: Int): Array<NordaNorSessionInformation?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    sessionId.writeToParcel(parcel, flags)
    parcel.writeLong(timestamp)
    parcel.writeInt(size)
    parcel.writeInt(crc)
    parcel.writeInt(bytesDownloaded)
    parcel.writeString(state.name)
  }

  /**
   * The label strings take no part in the parcel format, which uses the constant names.
   */
  enum class SessionState(val label: String) {
    SESSION_ACTIVE("ACTIVE"),
    SESSION_PAUSED("PAUSED"),
    SESSION_ENDED("ENDED"),
    SESSION_INVALID("INVALID")
  }
}

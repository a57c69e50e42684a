package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import adapt.device.ActivityType

/**
 * The result of receiving the current shoe activity.
 *
 * @property activity the current shoe activity.
 * @property id the result id.
 */
data class AutoAdaptCurrentActivityNotificationResult(
        val activity: ActivityType,
        val id: String,
) : NordaNorResult(id, AdaptIdentifier.NOTIFICATION) {

  override val qualifier: String
    get() {
      return "activity ${activity.name}"
    }

  override val resultName: String
    get() {
      return "AutoAdaptCurrentActivityNotificationResult"
    }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The activity is stored by enum name, then the id. createFromParcel must read in this same
   * order.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(activity.name)
    out.writeString(id)
  }

  companion object {
    @JvmField
    val CREATOR =
            object : Parcelable.Creator<AutoAdaptCurrentActivityNotificationResult> {
              // valueOf throws IllegalArgumentException if the name matches no ActivityType constant,
              // and the !! throws on a null string.
              override fun createFromParcel(parcel: Parcel): AutoAdaptCurrentActivityNotificationResult {
                return AutoAdaptCurrentActivityNotificationResult(
                        ActivityType.valueOf(parcel.readString()!!),
                        parcel.readString()!!
                )
              }

              override fun newArray(size: Int): Array<AutoAdaptCurrentActivityNotificationResult?> {
                return arrayOfNulls(size)
              }
            }
  }
}

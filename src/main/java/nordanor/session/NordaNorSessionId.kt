/*
 * Wraps an integer session id so it can be parceled on its own or inside other session parcels,
 * which call its writeToParcel and CREATOR directly; its parcel form is the single int.
 */
package nordanor.session

import android.os.Parcel
import android.os.Parcelable

data class NordaNorSessionId(val id: Int) : Parcelable {

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<NordaNorSessionId> = NordaNorSessionIdCreator()
  }

  class NordaNorSessionIdCreator : Parcelable.Creator<NordaNorSessionId> {

    override fun createFromParcel(parcel: Parcel): NordaNorSessionId {
      val id = parcel.readInt()
      return NordaNorSessionId(id)
    }

    override fun newArray(size: Int): Array<NordaNorSessionId?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
  }
}

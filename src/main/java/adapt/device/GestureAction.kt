/*
 * Three gesture actions, each with an Int code, parcelled by constant name rather than by code.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

enum class GestureAction(val code: Int): Parcelable {
  ACTION_UNKNOWN(0), ACTION_NONE(1), ACTION_UNLACE(2);

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
  }

  companion object {
    @JvmField val CREATOR = object: Parcelable.Creator<GestureAction> {
      // valueOf throws IllegalArgumentException when the read name matches no constant.
      override fun createFromParcel(source: Parcel) = GestureAction.valueOf(source.readString())
      override fun newArray(size: Int) = arrayOfNulls<GestureAction>(size)
    }
  }
}

/*
 * Holds the outcome of a lace preset read: the request id, its AdaptIdentifier and the
 * LacingPosition returned. It can be written to and rebuilt from a Parcel; writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order.
 */
package app.syvabex

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import app.adapt.kit.LacingPosition

data class LaceGetPresetResult(
        val id: String,
        override val adaptIdentifier: AdaptIdentifier,
        val lacingPosition: LacingPosition,
) : NordaNorResult(id, adaptIdentifier) {

  override val resultName: String
    get() {
      return "LaceGetPresetResult"
    }

  override val qualifier: String
    get() {
      return "lacePosition: $lacingPosition"
    }

  /**
   * Writes the id, then the identifier, then the position. createFromParcel reads them back in
   * this order, so changing the order on only one side corrupts the rebuilt result.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    adaptIdentifier.writeToParcel(out, flags)
    lacingPosition.writeToParcel(out, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR =
            object : Parcelable.Creator<LaceGetPresetResult> {
              override fun createFromParcel(parcel: Parcel): LaceGetPresetResult {
                // parcelableCreator supplies LacingPosition's own CREATOR. Each of the three
                // creators consumes exactly what its matching writeToParcel wrote.
                return LaceGetPresetResult(
                        parcel.readString()!!,
                        AdaptIdentifier.CREATOR.createFromParcel(parcel),
                        parcelableCreator<LacingPosition>().createFromParcel(parcel)
                )
              }

              override fun newArray(size: Int): kotlin.Array<LaceGetPresetResult?> {
                return arrayOfNulls(size)
              }
            }
  }
}

/*
 * Carries a timestamp with two integer x/y/z triples, accel and gyro, across an Android Parcel.
 * Writing puts the long timestamp first, then each triple's three ints; the creators read them
 * back in that exact order, so writer and reader must change together.
 */
package nordanor.session

import android.os.Parcel
import android.os.Parcelable

data class SessionMemsData(
    val timestamp: Long,
    val accel: SessionXYZ,
    val gyro: SessionXYZ
): Parcelable {
    companion object { @JvmField val CREATOR: Parcelable.Creator<SessionMemsData> = SessionMemsDataCreator() }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timestamp)
        // accel goes before gyro, matching the creator's first and second SessionXYZ reads.
        accel.writeToParcel(out, flags)
        gyro.writeToParcel(out, flags)
    }

    private class SessionMemsDataCreator: Parcelable.Creator<SessionMemsData> {
        override fun createFromParcel(parcel: Parcel): SessionMemsData {
            return SessionMemsData(
                parcel.readLong(),
                SessionXYZ.CREATOR.createFromParcel(parcel),
                SessionXYZ.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns null slots for the caller to fill.
         */
        override fun newArray(size: Int): Array<SessionMemsData?> = arrayOfNulls(size)

    }

    data class SessionXYZ(val x: Int, val y: Int, val z: Int): Parcelable {
        override fun describeContents(): Int = 0

        /**
         * The order x, y, z must match the three reads in SessionXYZCreator.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(x)
            out.writeInt(y)
            out.writeInt(z)
        }

        companion object { @JvmField val CREATOR: Parcelable.Creator<SessionXYZ> = SessionXYZCreator() }

        private class SessionXYZCreator: Parcelable.Creator<SessionXYZ> {
            override fun createFromParcel(parcel: Parcel): SessionXYZ = SessionXYZ(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt())

            override fun newArray(size: Int): Array<SessionXYZ?>  = arrayOfNulls(size)
        }
    }

}

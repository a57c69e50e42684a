/*
 * Holds one step's measurements as integers, built from SessionData by FACTORY and sent across an
 * Android Parcel. The two classification fields are ints in memory but cross the parcel as
 * strings, made by FootStrikeNames and DensityAndStepNames on write and parsed back by them on
 * read. The internal constructor leaves creation outside the module to the parcel creator.
 */
package nordanor.session

import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.widget.DensityAndStepNames
import adapt.device.SessionData
import enums.EnumUnboxing as EnumOrdinals
import footstrike.FootStrikeNames

data class SessionStepInformation
internal constructor (
    val timestamp: Long,
    val footStrikeClassification: Int,
    val impactNewton: Int,
    val impulseNewtonSec: Int,
    val contactTimeMillis: Int,
    val swingTimeMillis: Int,
    val stepSpeedCmPerSec: Int,
    val stepLengthCm: Int,
    val loadingRate: Int,
    val stepClassification: Int
): Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SessionStepInformation> = SessionStepInformationCreator()
        /**
         * One shared factory instance, visible only within the module.
         */
        @JvmField internal val FACTORY = SessionStepInformationFactory()
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timestamp)
        // Field order here is long, string, seven ints, string, and createFromParcel reads in
        // exactly that order; a mismatch shifts every later field.
        out.writeString(FootStrikeNames.footStrikeToParcel(footStrikeClassification))
        out.writeInt(impactNewton)
        out.writeInt(impulseNewtonSec)
        out.writeInt(contactTimeMillis)
        out.writeInt(swingTimeMillis)
        out.writeInt(stepSpeedCmPerSec)
        out.writeInt(stepLengthCm)
        out.writeInt(loadingRate)
        out.writeString(DensityAndStepNames.stepClassificationToParcel(stepClassification))
    }

    // Replaces the generated toString to show the classification names instead of their int codes.
    override fun toString(): String {
        return "SessionStepInformation(timestamp=$timestamp, footStrikeClassification=${FootStrikeNames.footStrikeName(footStrikeClassification)}, impactNewton=$impactNewton, impulseNewtonSec=$impulseNewtonSec, contactTimeMillis=$contactTimeMillis, swingTimeMillis=$swingTimeMillis, stepSpeedCmPerSec=$stepSpeedCmPerSec, stepLengthCm=$stepLengthCm, loadingRate=$loadingRate, stepClassification=${DensityAndStepNames.stepClassificationName(stepClassification)})"
    }

    private class SessionStepInformationCreator: Parcelable.Creator<SessionStepInformation> {
        override fun createFromParcel(parcel: Parcel): SessionStepInformation {
            // Reads the classification strings back to ints through the same name helpers used
            // when writing.
            return SessionStepInformation(
                parcel.readLong(),
                FootStrikeNames.parseFootStrike(parcel.readString()),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                DensityAndStepNames.parseStepClassification(parcel.readString())
            )
        }

        /**
         * Gives an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<SessionStepInformation?> = arrayOfNulls(size)
    }

    internal class SessionStepInformationFactory {
        /**
         * Builds a step record from device data, shifting its timestamp and remapping both
         * classifications to the codes this class stores.
         */
        fun fromSessionData(sessionData: SessionData, timeOffset: Long): SessionStepInformation {
            // For example, an offset of 1000 and a data timestamp of 250 give 1250.
            val timestamp: Long = timeOffset + sessionData.timestamp
            // strike types 1..3 keep their position, every other one becomes the fourth classification
            val footStrike = when (EnumOrdinals.ordinal(sessionData.footStrikeType)) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> 4
            }
            // These seven measurements are copied unchanged, with no unit conversion.
            val impactNewton: Int = sessionData.impact
            val impulseNewtonSec: Int = sessionData.impulse
            val contactTimeMillis: Int = sessionData.contactTime
            val swingTimeMillis: Int = sessionData.swingTime
            val stepSpeedCmPerSec: Int = sessionData.stepSpeed
            val stepLengthCm: Int = sessionData.stepLength
            val loadingRate: Int = sessionData.loadingRate
            // Ordinals 0..4 shift up by one, so ordinal 2 becomes 3. Any other ordinal throws
            // NoWhenBranchMatchedException instead of falling back to a default, unlike the foot strike mapping.
            val stepClassification = when (EnumOrdinals.ordinal(sessionData.stepClassification)) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> throw NoWhenBranchMatchedException()
            }

            // Arguments are positional and mostly Int, so their order must follow the
            // constructor's parameter list; a swap would still compile.
            return SessionStepInformation(
                timestamp,
                footStrike,
                impactNewton,
                impulseNewtonSec,
                contactTimeMillis,
                swingTimeMillis,
                stepSpeedCmPerSec,
                stepLengthCm,
                loadingRate,
                stepClassification
            )
        }
    }
}

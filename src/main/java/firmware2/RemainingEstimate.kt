/*
 * Computes time-remaining estimates for an update and parcels them. A caller passes each new
 * progress percent to EstimateFactory.estimate together with the previous estimate. The previous
 * estimate's timestamp and percent mark the start of the measured interval. The result is an
 * EducatedGuess with minutes and seconds, or a LessThanNSeconds once ten seconds or fewer remain.
 * Each subtype writes its fields in a fixed order that its CREATOR reads back in the same order,
 * and kind ranks subtypes for compareTo.
 */
package firmware2

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

/*
 * An estimate of the remaining time to complete the update. It is
 * only an estimate as not every factor can be accounted for.
 *
 * The estimate is derived from the time spent per percent of progress,
 * smoothed with the previous estimate.
 */
sealed class RemainingEstimate : Parcelable, Comparable<RemainingEstimate> {
    /**
     * Two EducatedGuess values compare by total seconds with the operands swapped, so the one with
     * more time left orders first. For example, 3:20 (200 s) against 2:40 (160 s) gives -1. Any
     * other pair compares by kind, in the order WaitingForMoreData 0, EducatedGuess 1,
     * LessThanNSeconds 2, Finished 3. Two estimates of the same non-EducatedGuess kind compare as
     * equal.
     */
    override fun compareTo(other: RemainingEstimate): Int {
        return if (this is EducatedGuess && other is EducatedGuess) {
            (other.minutes * 60 + other.seconds).compareTo(minutes * 60 + seconds)
        } else {
            this.kind.compareTo(other.kind)
        }
    }

    /**
     * Wall-clock milliseconds from System.currentTimeMillis when this estimate was made; the next
     * estimate call measures elapsed time from here.
     */
    abstract val lastTimestamp: Long
    abstract val percent: Float
    /**
     * Smoothed milliseconds per percent of progress, blended into the next estimate unless this is
     * WaitingForMoreData.
     */
    abstract val averageSpeed: Float
    /**
     * Rank used by compareTo whenever the two estimates are not both EducatedGuess.
     */
    abstract val kind: Int

    companion object EstimateFactory {
        /**
         * Derived from TimeUnit, so the modulo steps below use 60 and 3600.
         */
        private val secondsPerMinute = TimeUnit.MINUTES.toSeconds(1).toInt()
        private val secondsPerHour = TimeUnit.HOURS.toSeconds(1).toInt()

        /**
         * Speed is in milliseconds per percent since startEstimate. Example: the start is at 10%
         * taken 20000 ms ago and endPercent is 20, so speed = 20000 / 10 = 2000 and remaining =
         * 80. From WaitingForMoreData the smoothed speed stays 2000, giving 160000 / 1000 = 160 s,
         * which is 2 minutes 40 seconds. From an estimate with averageSpeed 4000, the smoothed
         * speed is 0.25*4000 + 0.75*2000 = 2500, giving 200 s, which is 3 minutes 20 seconds.
         */
        fun estimate(endPercent: Float, startEstimate: RemainingEstimate): RemainingEstimate {
            val now = System.currentTimeMillis()
            val speed = (now - startEstimate.lastTimestamp).toFloat() / (endPercent - startEstimate.percent).toFloat()
            val remaining = 100 - endPercent
            // A WaitingForMoreData start contributes no history, so the first sample is used as
            // is. Later samples weight the newest interval at 75% and the prior average at 25%.
            val smoothedSpeed = when (startEstimate) {
                is WaitingForMoreData -> speed
                else                  -> 0.25f * startEstimate.averageSpeed + 0.75f * speed
            }
            // Int conversion and integer division truncate, so 10999 ms becomes 10 s.
            val remainingTime = (smoothedSpeed * remaining).toInt() / 1000 // seconds
            // Reduces the seconds modulo 3600 before dividing by 60; 160 s gives 2.
            val minutes = (remainingTime % secondsPerHour) / 60
            // Seconds left over after whole minutes; 160 s gives 40.
            val seconds = remainingTime % secondsPerMinute

            // At exactly 10 s or below, the result is LessThanNSeconds, which stores no minutes or
            // seconds.
            return if (remainingTime > 10) {
                // lastSpeed keeps the raw interval speed and averageSpeed the smoothed one; only
                // averageSpeed feeds the next call.
                EducatedGuess(endPercent, speed, smoothedSpeed, now, minutes, seconds)
            } else {
                LessThanNSeconds(endPercent, speed, smoothedSpeed, now)
            }

        }
    }


    /**
     * Minutes and seconds are fixed at creation by estimate and are not recomputed from
     * averageSpeed.
     */
    data class EducatedGuess(
        override val percent: Float,
        val lastSpeed: Float,
        override val averageSpeed: Float,
        override val lastTimestamp: Long,
        val minutes: Int,
        val seconds: Int) : RemainingEstimate() {
        override fun describeContents() = 0

        override val kind = 1

        /**
         * Parcel reads are positional, so this order (three floats, a long, two ints) must match
         * createFromParcel exactly.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(percent)
            parcel.writeFloat(lastSpeed)
            parcel.writeFloat(averageSpeed)
            parcel.writeLong(lastTimestamp)
            parcel.writeInt(minutes)
            parcel.writeInt(seconds)
        }

        /**
         * A companion named CREATOR is exposed as the static CREATOR field that Android's
         * unparceling looks up.
         */
        companion object CREATOR : Parcelable.Creator<EducatedGuess> {
            override fun createFromParcel(parcel: Parcel) = EducatedGuess(
                percent = parcel.readFloat(),
                lastSpeed = parcel.readFloat(),
                averageSpeed = parcel.readFloat(),
                lastTimestamp = parcel.readLong(),
                minutes = parcel.readInt(),
                seconds = parcel.readInt())

            override fun newArray(size: Int): Array<EducatedGuess?> = arrayOfNulls(size)
        }
    }

    /**
     * Keeps both speeds and the timestamp, so a later estimate call can still smooth from it.
     */
    data class LessThanNSeconds(
        override val percent: Float,
        val lastSpeed: Float,
        override val averageSpeed: Float,
        override val lastTimestamp: Long) : RemainingEstimate() {
        override fun describeContents() = 0

        override val kind = 2

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(percent)
            parcel.writeFloat(lastSpeed)
            parcel.writeFloat(averageSpeed)
            parcel.writeLong(lastTimestamp)
        }

        companion object CREATOR : Parcelable.Creator<LessThanNSeconds> {
            override fun createFromParcel(parcel: Parcel) = LessThanNSeconds(
                percent = parcel.readFloat(),
                lastSpeed = parcel.readFloat(),
                averageSpeed = parcel.readFloat(),
                lastTimestamp = parcel.readLong())

            override fun newArray(size: Int): Array<LessThanNSeconds?> = arrayOfNulls(size)
        }
    }

    /**
     * The estimate function never returns this type. As a start value it contributes only its
     * percent and lastTimestamp, and its averageSpeed is ignored.
     */
    data class WaitingForMoreData(
        override val percent: Float,
        val lastSpeed: Float,
        override val averageSpeed: Float,
        override val lastTimestamp: Long) : RemainingEstimate() {
        override fun describeContents() = 0

        override val kind = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(percent)
            parcel.writeFloat(lastSpeed)
            parcel.writeFloat(averageSpeed)
            parcel.writeLong(lastTimestamp)
        }

        companion object CREATOR : Parcelable.Creator<WaitingForMoreData> {
            override fun createFromParcel(parcel: Parcel): WaitingForMoreData {
                // Positional arguments read percent, lastSpeed, averageSpeed and lastTimestamp,
                // matching the write order above.
                return WaitingForMoreData(
                    parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<WaitingForMoreData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fixed terminal estimate with 100 percent, zero speed, timestamp 0 and the highest kind, so
     * it orders after every other estimate.
     */
    object Finished : RemainingEstimate() {
        override val lastTimestamp: Long
            get() = 0L
        override val percent: Float
            get() = 100f
        override val averageSpeed: Float
            get() = 0f

        override fun toString() = "Finished"
        override fun describeContents() = 0

        /**
         * Writes one int that createFromParcel reads and drops, keeping reads and writes balanced.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override val kind = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<Finished> {
            override fun createFromParcel(source: Parcel): Finished {
                source.readInt()
                return Finished
            }

            override fun newArray(size: Int): Array<Finished?> = arrayOfNulls(size)
        }
    }

}

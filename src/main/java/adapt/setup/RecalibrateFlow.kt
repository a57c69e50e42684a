/*
 * Defines the three-step recalibration flow of putting the shoes on, adapting the shoe and
 * completion, with order -1 and weight 1 whatever the current step.
 */
package adapt.setup

import android.os.Parcel
import android.os.Parcelable

class RecalibrateFlow : SetupFlow() {
    init {
        addStep(SetupStep.PUT_SHOES_ON)
        addStep(SetupStep.ADAPT_SHOE)
        addStep(SetupStep.COMPLETED)
    }
    override fun order(): Int = -1

    override fun weight(): Int = 1

    override fun describeContents(): Int = 0

    /**
     * Only a constant int is parceled, so a restored flow starts with currentStep null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<RecalibrateFlow> {
        override fun createFromParcel(source: Parcel): RecalibrateFlow {
            source.readInt()
            return RecalibrateFlow()
        }

        override fun newArray(size: Int): Array<RecalibrateFlow?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecalibrateFlow> =
            Creator()
    }
}

/*
 * Defines the four-step orthotics flow, which adds the orthotics insertion step between putting
 * the shoes on and adapting the shoe. It reports order -1 and weight 1 whatever the current step.
 */
package adapt.setup

import android.os.Parcel
import android.os.Parcelable

class OrthoticsFlow : SetupFlow() {
    init {
        addStep(SetupStep.PUT_SHOES_ON)
        addStep(SetupStep.INSERT_ORTHOTICS)
        addStep(SetupStep.ADAPT_SHOE)
        addStep(SetupStep.COMPLETED)
    }
    override fun order(): Int = -1

    override fun weight(): Int = 1

    override fun describeContents(): Int = 0

    /**
     * Only a constant int is parceled; createFromParcel discards it and returns a new flow, so
     * currentStep is not restored.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<OrthoticsFlow> {
        override fun createFromParcel(source: Parcel): OrthoticsFlow {
            source.readInt()
            return OrthoticsFlow()
        }

        override fun newArray(size: Int): Array<OrthoticsFlow?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrthoticsFlow> =
            Creator()
    }
}

/*
 * Defines the add-pair setup sequence of eight steps starting at MY_SHOES, with order values
 * measured from MY_SHOES and a weight of 1 for every step.
 */
package adapt.setup

import adapt.setup.SetupStep.*
import android.os.Parcel
import android.os.Parcelable

class FullSetupFlow : SetupFlow() {
    init {
        addStep(SetupStep.MY_SHOES)
        addStep(SetupStep.PAIR_FIRST_SHOE)
        addStep(SetupStep.CONNECTED_FIRST_SHOE)
        addStep(SetupStep.PAIR_SECOND_SHOE)
        addStep(SetupStep.CONNECTED_SECOND_SHOE)
        addStep(SetupStep.PUT_SHOES_ON)
        addStep(SetupStep.ADAPT_SHOE)
        addStep(SetupStep.COMPLETED)
    }
    /**
     * MY_SHOES itself and a null currentStep fall to else, giving -50.
     */
    override fun order(): Int = when (currentStep) {
        // MY_SHOES is at position 0, so PAIR_FIRST_SHOE gives -1, CONNECTED_FIRST_SHOE -2 and
        // PAIR_SECOND_SHOE -3.
        PAIR_FIRST_SHOE, CONNECTED_FIRST_SHOE, PAIR_SECOND_SHOE -> -1 * (steps.indexOfValue(currentStep!!) - steps.indexOfValue(MY_SHOES))
        CONNECTED_SECOND_SHOE -> 1
        PUT_SHOES_ON -> 0
        ADAPT_SHOE -> -1
        // COMPLETED is at position 7, giving -7, the same value FirstPairFlow reports for its
        // COMPLETED step.
        COMPLETED -> -1 * (steps.indexOfValue(currentStep!!) - steps.indexOfValue(MY_SHOES))
        else -> -50
    }

    override fun weight(): Int {
        return 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only a constant int is parceled; createFromParcel reads it and returns a new flow, so
        // currentStep is not kept.
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<FullSetupFlow?> {
        override fun createFromParcel(source: Parcel): FullSetupFlow {
            source.readInt()
            return FullSetupFlow()
        }

        override fun newArray(size: Int): Array<FullSetupFlow?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FullSetupFlow?> = Creator()
    }
}

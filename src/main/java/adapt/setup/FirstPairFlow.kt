/*
 * Defines the first-pairing setup sequence of nine steps, from fetching the profile to completion,
 * and the order and weight it reports for the current step. init stores the steps under keys 1 to
 * 9, and order() and weight() work with their array positions from indexOfValue, measured from
 * WELCOME or PUT_SHOES_ON.
 */
package adapt.setup

import adapt.setup.SetupStep.*
import android.os.Parcel
import android.os.Parcelable
import resources.StringResources
import adapt.settings.PairStore

class FirstPairFlow : SetupFlow() {

    init {
        addStep(SetupStep.FETCH_PROFILE)
        addStep(SetupStep.WELCOME)
        addStep(SetupStep.PAIR_FIRST_SHOE)
        addStep(SetupStep.CONNECTED_FIRST_SHOE)
        addStep(SetupStep.PAIR_SECOND_SHOE)
        addStep(SetupStep.CONNECTED_SECOND_SHOE)
        addStep(SetupStep.PUT_SHOES_ON)
        addStep(SetupStep.ADAPT_SHOE)
        addStep(SetupStep.COMPLETED)
    }

    val pairStore = StringResources.lazy { PairStore.defaultStore }

    /**
     * A null currentStep falls to else and gives -50, so the currentStep!! calls inside matched
     * branches never see null.
     */
    override fun order(): Int  = when (currentStep) {
        FETCH_PROFILE, ADAPT_SHOE -> -1
        // WELCOME is at position 1, so PAIR_FIRST_SHOE (2) gives -1, CONNECTED_FIRST_SHOE -2 and
        // PAIR_SECOND_SHOE -3.
        PAIR_FIRST_SHOE, CONNECTED_FIRST_SHOE, PAIR_SECOND_SHOE -> -1 * (steps.indexOfValue(currentStep!!) - steps.indexOfValue(WELCOME))
        CONNECTED_SECOND_SHOE -> 1
        PUT_SHOES_ON -> 0
        // COMPLETED is at position 8, giving -(8 − 1) = -7.
        COMPLETED -> -1 * (steps.indexOfValue(currentStep!!) - steps.indexOfValue(WELCOME))
        else -> -50
    }

    override fun weight(): Int {
        // On WELCOME with repositories present for both sides, weight is the distance to
        // PUT_SHOES_ON, 6 − 1 = 5; otherwise it is 1.
        return if (currentStep == WELCOME && pairStore.value.createRepository(PairStore.PairSide.LEFT) != null && pairStore.value.createRepository(PairStore.PairSide.RIGHT) != null) {
            (steps.indexOfValue(PUT_SHOES_ON) - steps.indexOfValue(currentStep!!))
        } else 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only a constant int is written, and createFromParcel discards it and builds a fresh
        // flow, so currentStep is not restored.
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<FirstPairFlow> {
        override fun createFromParcel(source: Parcel): FirstPairFlow {
            source.readInt()
            return FirstPairFlow()
        }

        override fun newArray(size: Int): Array<FirstPairFlow?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirstPairFlow> = Creator()
    }
}

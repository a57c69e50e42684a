/*
 * Wraps a SetupFlow so it can be sent in a Parcel. writeToParcel nests the flow with
 * writeParcelable, and CREATOR rebuilds the wrapper by reading the flow back with this class's
 * class loader.
 */
package adapt.setup

import android.os.Parcel
import android.os.Parcelable

class OnBoardingRuleParcel(
    val onBoardingRule: SetupFlow
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(onBoardingRule, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnBoardingRuleParcel> = OnBoardingRuleCreator()
    }

    class OnBoardingRuleCreator : Parcelable.Creator<OnBoardingRuleParcel> {
        override fun createFromParcel(parcel: Parcel): OnBoardingRuleParcel {
            val rule = parcel.readParcelable<SetupFlow>(OnBoardingRuleParcel::class.java.classLoader)
            // The !! throws if the read yields null, so every wrapper this creator builds holds a
            // non-null rule.
            return OnBoardingRuleParcel(rule!!)
        }

        override fun newArray(size: Int): Array<OnBoardingRuleParcel?> {
            return arrayOfNulls(size)
        }
    }
}

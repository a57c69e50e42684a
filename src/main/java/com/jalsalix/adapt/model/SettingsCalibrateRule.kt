package com.jalsalix.adapt.model

import kotlinx.android.parcel.Parcelize

/**
 * This state rule is used during Calibration from within Settings.
 */
@Parcelize
class SettingsCalibrateRule : OnBoardingRule() {
    /**
     * States are registered during construction, so the order is in place before any navigation
     * call.
     */
    init {
        setStatesOrder()
    }

    override fun countIncrement() = 1

    override fun countDecrement() = -1

    /**
     * The order of put calls defines the calibration sequence, ending at COMPLETED.
     */
    override fun setStatesOrder() {
        put(OnBoarding.State.PUT_SHOES_ON)
        put(OnBoarding.State.ADAPT_SHOE)
        put(OnBoarding.State.COMPLETED)
    }
}

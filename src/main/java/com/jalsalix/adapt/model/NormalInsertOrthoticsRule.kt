/*
 * Orders normal onboarding with orthotics as PUT_SHOES_ON, INSERT_ORTHOTICS, ADAPT_SHOE,
 * COMPLETED; next and previous move one key, giving null past either end.
 */
package com.jalsalix.adapt.model

import kotlinx.android.parcel.Parcelize

@Parcelize
class NormalInsertOrthoticsRule: OnBoardingRule() {

    init {
        setStatesOrder()
    }

    override fun setStatesOrder() {
        put(OnBoarding.State.PUT_SHOES_ON)
        put(OnBoarding.State.INSERT_ORTHOTICS)
        put(OnBoarding.State.ADAPT_SHOE)
        put(OnBoarding.State.COMPLETED)
    }

    override fun countDecrement() = -1
    override fun countIncrement() = 1
}

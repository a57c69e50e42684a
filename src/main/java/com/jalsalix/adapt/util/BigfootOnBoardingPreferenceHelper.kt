/*
 * Declares storage for onboarding state, onboarding type and a left and right
 * BigfootOnboardingShoe, and get returns BigfootOnBoardingPreferenceHelperImpl. The two getters
 * are marked WorkerThread, so they should be called off the main thread. getBigfootShoe may return
 * null.
 */
package com.jalsalix.adapt.util

import androidx.annotation.WorkerThread

import com.jalsalix.adapt.model.OnBoarding

interface BigfootOnBoardingPreferenceHelper {

    @WorkerThread
    fun getOnBoardingState(): OnBoarding.State
    fun setOnBoardingState(state: OnBoarding.State)

    @WorkerThread
    fun getOnBoardingType(): OnBoarding.Type
    fun setOnBoardingType(onBoardingType: OnBoarding.Type)

    fun saveBigfootShoe(shoePreference : ShoePreference, bigfootOnboardingShoe: BigfootOnboardingShoe)
    fun getBigfootShoe(shoePreference : ShoePreference) : BigfootOnboardingShoe?

    fun nuke()

    /**
     * Each side carries its own key string, which is visible only within the module.
     */
    enum class ShoePreference(internal val paramKey : String) {
        LEFT("PREF_LEFT_PAIR"),
        RIGHT("PREF_RIGHT_PAIR")
    }

    companion object {
        fun get(): BigfootOnBoardingPreferenceHelper = BigfootOnBoardingPreferenceHelperImpl
    }
}

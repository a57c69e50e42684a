/*
 * Declares file-private key names for onboarding state, onboarding type and the left and right
 * shoes.
 */
@file:JvmName("BigfootOnBoardingPreferenceHelperKt")

package com.jalsalix.adapt.util

private const val PREF_ON_BOARDING_STATE: String = "PREF_ON_BOARDING_STATE"
private const val PREF_ON_BOARDING_TYPE = "PREF_ON_BOARDING_TYPE"
private const val PARAM_LEFT_SHOE: String = "PREF_LEFT_PAIR"
private const val PARAM_RIGHT_SHOE: String = "PREF_RIGHT_PAIR"

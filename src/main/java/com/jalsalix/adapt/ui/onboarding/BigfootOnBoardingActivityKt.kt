/*
 * Private constants holding the onboarding container view id and a fragment name string.
 */
@file:JvmName("BigfootOnBoardingActivityKt")

package com.jalsalix.adapt.ui.onboarding

import com.jalsalix.adapt.R

private const val CONTAINER_ID = R.id.bigfoot_on_boarding_container

private const val ON_BOARDING_FRAGMENT = "ON_BOARDING_FRAGMENT"

/*
 * Sealed root type for parcelable onboarding-state results, keeping the set of result kinds
 * closed.
 */
package com.jalsalix.adapt.presenter.onboarding

import android.os.Parcelable

import com.jalsalix.adapt.presenter.ActionResult

sealed class OnBoardingStateActionResult : ActionResult, Parcelable

/*
 * Pairing request wrapping one BigfootOnboardingShoe; PairingShoePresenterImpl stores it as the
 * left or right shoe by the last character of its id.
 */
package com.jalsalix.adapt.presenter.pair

import android.os.Parcelable

import com.jalsalix.adapt.util.BigfootOnboardingShoe

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CreateOnBoardedShoeActionRequest(val bigfootOnboardingShoe: BigfootOnboardingShoe) : PairingShoeActionRequest(), Parcelable

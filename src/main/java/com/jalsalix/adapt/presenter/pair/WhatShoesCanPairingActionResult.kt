package com.jalsalix.adapt.presenter.pair

import android.os.Parcelable

import com.jalsalix.adapt.presenter.EventUUID

import kotlinx.android.parcel.Parcelize

/**
 * Provides the UI with the information of what shoes a user can actually pair.
 */
@Parcelize
data class WhatShoesCanPairingActionResult(
    override val eventUUID: EventUUID,
    val useLeftShoe: Boolean,
    val canPairBoth: Boolean,
    ) : PairingShoeActionResult(), Parcelable

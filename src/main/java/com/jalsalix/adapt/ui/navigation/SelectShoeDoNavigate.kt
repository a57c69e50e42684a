/*
 * Opens the shoe selection screen and places the chosen paired devices object in the launch intent
 * under a single key.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import android.os.Parcelable
import com.jalsalix.adapt.ui.dorsano.SelectShoesActivity
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices

/**
 * [DoNavigate] implementation to show [com.jalsalix.adapt.ui.dorsano.SelectShoesActivity] with
 * a [selectedPair] object passed along.
 */
data class SelectShoeDoNavigate(
    private val selectedPair: BigfootPairedDevices
) : ActivityDoNavigate<SelectShoesActivity>(SelectShoesActivity::class.java) {

    override fun applyToIntent(intent: Intent) {
        // The cast picks the Parcelable overload. A value that is not Parcelable at runtime throws
        // ClassCastException here.
        intent.putExtra("PARAM_SELECTED_PAIR", selectedPair as Parcelable)
    }
}

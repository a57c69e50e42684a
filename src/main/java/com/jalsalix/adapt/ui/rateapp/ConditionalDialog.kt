package com.jalsalix.adapt.ui.rateapp

import androidx.appcompat.app.AppCompatActivity

/**
 * Dialogs with logic to determine if presenting is desired
 */
interface ConditionalDialog {

    /**
     * Show the dialog
     */
    fun <T> show(activity: T) where T : AppCompatActivity, T : Dismissible
}

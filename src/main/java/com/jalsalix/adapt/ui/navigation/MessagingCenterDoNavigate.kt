/*
 * Opens the messaging center screen with one message type passed in the launch intent. Because
 * this is a data class, two instances built from the same type are equal.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import android.os.Parcelable
import com.jalsalix.adapt.ui.messaging.MessagingCenterActivity
import com.jalsalix.adapt.ui.model.BigfootMessageType

/**
 * [DoNavigate] implementation to show [com.jalsalix.adapt.ui.messaging.MessagingCenterActivity] with
 * a [messageType] passed along.
 */
data class MessagingCenterDoNavigate(
    private val messageType: BigfootMessageType
) : ActivityDoNavigate<MessagingCenterActivity>(
    MessagingCenterActivity::class.java
) {

    override fun applyToIntent(intent: Intent) {
        // The cast picks the Parcelable overload of putExtra. A value that is not Parcelable at
        // runtime throws ClassCastException here.
        intent.putExtra("PARAM_MESSAGE_TYPE", messageType as Parcelable)
    }
}

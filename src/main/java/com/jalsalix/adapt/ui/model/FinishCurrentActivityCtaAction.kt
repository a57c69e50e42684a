/*
 * Finishes the messaging activity in the post-start hook inherited from PostIntentCtaAction, and
 * stays open for subclasses.
 */
package com.jalsalix.adapt.ui.model

import android.app.Activity
import android.content.Intent
import kotlinx.android.parcel.Parcelize

@Parcelize
open class FinishCurrentActivityCtaAction(override val intent: Intent) : PostIntentCtaAction(intent) {
  override fun postIntentStart(messagingActivity: Activity) {
    messagingActivity.finish()
  }
}

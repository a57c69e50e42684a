/*
 * Base CTA action that carries an Intent and declares postIntentStart, a hook that receives the
 * messaging activity.
 */
package com.jalsalix.adapt.ui.model

import android.app.Activity
import android.content.Intent

abstract class PostIntentCtaAction(open val intent: Intent) : CtaAction() {
    abstract fun postIntentStart(messagingActivity: Activity)
}

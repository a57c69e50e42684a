/*
 * Action holding an Intent that subclasses must carry out against a given Activity.
 */
package app.bigfoot.notification

import android.app.Activity
import android.content.Intent

abstract class IntentCtaAction(intent: Intent) : CtaAction() {
    open val intent: Intent = intent

    abstract fun perform(messagingActivity: Activity)
}

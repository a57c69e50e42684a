package cta

import android.app.Activity
import app.bigfoot.notification.CtaAction
import app.bigfoot.notification.IntentBasedCtaAction
import app.bigfoot.notification.IntentCtaAction

/**
 * Runs a message's call to action on the screen that shows it: an intent action acts on the screen,
 * an intent opens its screen in place of this one, and any other action closes the message.
 */
fun Activity.sendCta(action: CtaAction) {
    when (action) {
        is IntentCtaAction -> action.perform(this)
        is IntentBasedCtaAction -> {
            startActivity(action.intent)
            finish()
        }
        else -> finish()
    }
}

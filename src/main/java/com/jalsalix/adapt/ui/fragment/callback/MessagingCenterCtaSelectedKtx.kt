package com.jalsalix.adapt.ui.fragment.callback

import android.app.Activity
import com.jalsalix.adapt.ui.model.CtaAction
import com.jalsalix.adapt.ui.model.IntentBasedCtaAction
import com.jalsalix.adapt.ui.model.OnBackPressCtaAction
import com.jalsalix.adapt.ui.model.PostIntentCtaAction

/**
 * Performs the given [CtaAction] on this activity: goes back, starts the
 * action's intent, or starts it and then runs the post-start step.
 */
fun Activity.ctaActionSelected(ctaAction: CtaAction): Unit =
    when (ctaAction) {
        is OnBackPressCtaAction -> onBackPressed()
        is IntentBasedCtaAction -> startActivity(ctaAction.intent)
        is PostIntentCtaAction -> {
            startActivity(ctaAction.intent)
            // Runs after startActivity has been called, never before it.
            ctaAction.postIntentStart(this)
            // Makes this branch yield Unit, matching the function's declared return type.
            Unit
        }
        else -> Unit
    }

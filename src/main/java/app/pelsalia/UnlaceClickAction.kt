/*
 * Handles an unlace tap in three independent steps. It counts Google voice prompt views and opens
 * the prompt on the fourth, and it shows the ZendeZo toast when that feature is enabled. When the
 * resolved lacing limit calls for unlacing, it moves both lacing helpers to MIN, restarts the shoe
 * animation, schedules a delayed active-state toggle and plays the unlacing drawable once.
 */
package app.pelsalia

import android.graphics.drawable.AnimationDrawable
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.GoogleVoicePromptDestination
import resources.StringResources
import zendezo.ZendeZoUtils
import java.util.Locale
import app.ui.LacingLimit

class UnlaceClickAction(private val activity: PelsaLiaActivity) : () -> Unit {
    override fun invoke() {
        val numTimesSeen = activity.appSettings.getGoogleVoicePrompt()
        val localeMatches = Locale.getDefault() == Locale.US
        // Counting happens only when the stored count is non-negative and the default locale
        // equals Locale.US, so a negative stored count stops all counting.
        if (numTimesSeen >= 0 && localeMatches) {

            activity.appSettings.setGoogleVoicePrompt(activity.appSettings.getGoogleVoicePrompt() + 1)
            // The count is read again after the write, so the prompt opens only on the tap that
            // takes it from 3 to 4; later taps give 5, 6 and so on and never match again.
            if (activity.appSettings.getGoogleVoicePrompt() == 4) {
                TrackManager.googleVoiceInfoPrompt()
                GoogleVoicePromptDestination.navigate(activity)
            }
        }

        // The ZendeZo toast is independent of the prompt count and shows on every tap while the
        // feature is enabled.
        if (ZendeZoUtils.isZendeZoEnabled()) {
            TrackManager.zendeZoUnlacedToastShown()
            activity.binding.zendeZoToast.show()
        }
        val imageView = activity.binding.unlaceOrLaceUpImageView
        // limit is null when currentLacingLimit is null, and then no unlacing runs.
        val limit =
            activity.currentLacingLimit?.let { current -> StringResources.resolveLacingLimit(current, activity.lacingLimit) }
        // Only the second of the three resolved values starts unlacing
        if (limit?.ordinal == 1) {
            activity.rightPelsaLiaUiHelper.moveTo(LacingLimit.MIN)
            activity.leftPelsaLiaUiHelper.moveTo(LacingLimit.MIN)
            activity.animationController?.apply {
                setAnimated(activity.shoe, false)
                setAnimated(activity.shoe, true)
            }
            // After a 3000 millisecond delay on activityScope, the active flag is turned off and
            // on; the coroutine is dropped if that scope is cancelled first.
            activity.activityScope.launch {
                delay(3000)
                activity.animationController?.apply {
                    setActive(activity.shoe, false)
                    setActive(activity.shoe, true)
                }
            }
            imageView.setImageResource(R.drawable.unlacing_animation)
            // The tag stores the resource id of the drawable now shown, since an ImageView cannot
            // report that id itself.
            imageView.tag = R.drawable.unlacing_animation
            // The cast throws unless unlacing_animation inflates to an AnimationDrawable.
            val logo = imageView.drawable as AnimationDrawable
            // One-shot mode plays the frames once and stops on the last frame instead of looping.
            logo.isOneShot = true
            logo.start()
        }
    }
}

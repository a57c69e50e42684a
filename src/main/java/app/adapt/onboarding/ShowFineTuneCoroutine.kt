package app.adapt.onboarding

import adapt.settings.SharedPrefsAppSettings
import com.jalsalix.adapt.ui.helper.simpleFade
import app.device.firmware.PlaceholderFormatter
import app.device.firmware.ShoeType
import com.jalsalix.adapt.R
import kotlinx.coroutines.delay
import resources.StringResources
import androidx.core.view.ViewCompat

/**
 * Sets the fine-tune headline and message, then fades both in after a short delay if the view
 * still exists.
 */
suspend fun AdaptShoesOnboardingFragment.showFineTune() {
  messagingHeadlineBinding.messagingHeadlineTitle.text =
      when (SharedPrefsAppSettings.getShoeType()) {
        // Jordan shoe types get a fixed title, and all others get the mode pair formatted into it.
        ShoeType.JORDAN,
        ShoeType.JORDAN_2 -> StringResources.getString(R.string.adapt_fine_tune_jordan_title)
        else ->
            PlaceholderFormatter.format(
                StringResources.getString(R.string.adapt_finding_fit_title),
                modePair)
      }

  ViewCompat.setAccessibilityHeading(messagingHeadlineBinding.messagingHeadlineTitle, true)

  messagingHeadlineBinding.messagingHeadlineMessage1.text =
      StringResources.getString(R.string.adapt_fine_tune_both_shoes_body)

  delay(200)
  // The fades are skipped if the view is null after the delay, though the text is already set.
  view?.let {
    messagingHeadlineBinding.messagingHeadlineTitle.simpleFade(fadeIn = true)
    messagingHeadlineBinding.messagingHeadlineMessage1.simpleFade(fadeIn = true)
  }
}

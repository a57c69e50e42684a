/*
 * Supplies the fragment's current secondary CTA button as a View on each call.
 */
package app.adapt.onboarding

import android.view.View

class RightShoeViewProvider(
  private val fragment: AdaptShoesOnboardingFragment,
) : () -> View {
  override operator fun invoke(): View = fragment.itemMessagingCtaBinding.secondaryButton
}

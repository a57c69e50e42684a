/*
 * Supplies the fragment's current primary CTA button as a View on each call.
 */
package app.adapt.onboarding

import android.view.View

class LeftShoeViewProvider(
  private val fragment: AdaptShoesOnboardingFragment,
) : () -> View {
  override operator fun invoke(): View = fragment.itemMessagingCtaBinding.primaryButton
}

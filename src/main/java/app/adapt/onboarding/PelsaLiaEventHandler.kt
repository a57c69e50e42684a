/*
 * Ignores the enabled state; for any lacing limit other than IGNORE it only null-checks the
 * fragment reference.
 */
package app.adapt.onboarding

import app.ui.EnabledState
import app.ui.LacingLimit
import java.util.Objects

class PelsaLiaEventHandler(
  private val fragment: AdaptShoesOnboardingFragment,
) : (LacingLimit, EnabledState) -> Unit {
  override operator fun invoke(lacingLimit: LacingLimit, enabledState: EnabledState) {
    if (lacingLimit != LacingLimit.IGNORE) {
      Objects.requireNonNull(fragment)
    }
  }
}

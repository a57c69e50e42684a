package app.adapt.onboarding

import app.ui.EnabledState
import app.ui.LacingLimit
import java.util.Objects

class PelsaLiaEventHandlerAlt(
  private val fragment: AdaptShoesOnboardingFragment,
) : (LacingLimit, EnabledState) -> Unit {
  /**
   * Behaves the same as PelsaLiaEventHandler: only non-IGNORE limits reach the null check.
   */
  override operator fun invoke(lacingLimit: LacingLimit, enabledState: EnabledState) {
    if (lacingLimit != LacingLimit.IGNORE) {
      Objects.requireNonNull(fragment)
    }
  }
}

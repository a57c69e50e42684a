/*
 * When invoked, reports no device found with the fragment's simple class name via JsonUtil.
 */
package app.adapt.onboarding

import app.json.JsonUtil
import app.logging.Logger3

class NoDeviceFoundAction2(
  private val fragment: AdaptShoesOnboardingFragment,
) : () -> Unit {
  override operator fun invoke() {
    JsonUtil.send("No Device Found : ", fragment.javaClass.simpleName, Logger3)
  }
}

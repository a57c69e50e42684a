package com.jalsalix.adapt.ui.onboarding

import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult

/**
 * Starts the tap-to-confirm job again once the result comes from the expected device.
 */
fun PairingShoeFragment.tapToConfirmCallback(): (BigfootControllerActionResult) -> Unit = { controllerResult ->
  controllerResult.isCorrectDevice { createTapToConfirmJob() }
}

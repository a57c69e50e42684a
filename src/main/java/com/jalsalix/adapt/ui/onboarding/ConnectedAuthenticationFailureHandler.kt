/*
 * Shows the fragment's already-paired error for a controller result, only inside the block given
 * to the fragment-scoped isCorrectScannedDeviceAndUuid and only while an activity is attached.
 */
package com.jalsalix.adapt.ui.onboarding

import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult

class ConnectedAuthenticationFailureHandler(
    private val fragment: PairingShoeFragment
) : (BigfootConnectionStateControllerActionResult) -> Unit {
    override fun invoke(result: BigfootConnectionStateControllerActionResult) {
        with(fragment) { result.isCorrectScannedDeviceAndUuid {
            fragment.activity?.let { fragment.showAlreadyPairedError(it) }
        } }
    }
}

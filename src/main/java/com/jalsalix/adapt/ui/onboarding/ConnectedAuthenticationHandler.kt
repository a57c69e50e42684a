/*
 * Marks the scanned shoe's side as connected and then starts the fragment's connected job, all
 * inside the block given to the fragment-scoped isCorrectScannedDeviceAndUuid.
 */
package com.jalsalix.adapt.ui.onboarding

import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult

class ConnectedAuthenticationHandler(
    private val fragment: PairingShoeFragment
) : (BigfootConnectionStateControllerActionResult) -> Unit {
    override fun invoke(result: BigfootConnectionStateControllerActionResult) {
        with(fragment) { result.isCorrectScannedDeviceAndUuid {
            // A null scannedDevice, or an isRightFoot of false, counts as the left shoe.
            if (fragment.scannedDevice?.isRightFoot == true) {
                fragment.isRightShoeConnected = true
            } else {
                fragment.isLeftShoeConnected = true
            }

            fragment.createConnectedJob()
        } }
    }
}

/*
 * Wires a pairing listener's three callbacks so that pairing states and scanner problems become
 * events on the authentication service. Each pairing state is first logged with the current step.
 * It may then lower service.pairingStep when a shoe fails, and then goes through a when that maps
 * its side and kind to one AuthenticationResult subclass and publishes it. Connected states also
 * raise pairingStep, which tracks whether the left shoe, the right shoe or both are connected. The
 * error and failure callbacks both publish a GoToBleSettings result for both shoes.
 */
package app.pairing2

import util.ToStringHelper
import app.syvabex.NordaNorPairingListener
import app.logging.Logger3 as Logger
import com.jalsalix.adapt.adk.Shoe.BOTH
import com.jalsalix.adapt.adk.Shoe.LEFT
import com.jalsalix.adapt.adk.Shoe.RIGHT
import com.jalsalix.adapt.service.AdaptAuthenticationService
import pairing.BondingDialogFailedLeftState
import pairing.BondingDialogFailedRightState
import pairing.BondingDialogMightBeShowingLeftState
import pairing.BondingDialogMightBeShowingRightState
import pairing.ConnectedLeftPairingState
import pairing.ConnectedRightPairingState
import pairing.ConnectingLeftPairingState
import pairing.ConnectingRightPairingState
import pairing.CouldNotConnectLeftPairingState
import pairing.CouldNotConnectRightPairingState
import pairing.DeviceFoundLeftPairingState
import pairing.DeviceFoundRightPairingState
import pairing.DeviceNeedsResetLeftPairingState
import pairing.DeviceNeedsResetRightPairingState
import pairing.SearchingForAnyAdaptDevicePairingState
import pairing.SearchingForLeftAdaptDevicePairingState
import pairing.SearchingForRightAdaptDevicePairingState
import pairing.StoppingPairingState
import pairing.UserPressButtonOnLeftDevicePairingState
import pairing.UserPressButtonOnRightDevicePairingState

/**
 * Implements the function type, so an instance can be passed wherever a listener-configuring
 * lambda is expected; it keeps only the service that receives events and owns pairingStep.
 */
class PairingListenerConfigurator(private val service: AdaptAuthenticationService) :
    (NordaNorPairingListener) -> Unit {
    /**
     * Assigns the three callbacks on the given listener and returns nothing; events only flow once
     * the listener calls them.
     */
    override fun invoke(pairingListener: NordaNorPairingListener) {
        pairingListener.apply {
            // Inside this callback, this is the pairing state just reached; the breadcrumb is
            // written before any step change below, so it shows the step as it was when the state
            // arrived.
            onPairedListener = {
                val description =
                    describe()
                Logger
                    .logBreadcrumb(
                        "Pairing_State_Result : " + description +
                                " : " +
                                ToStringHelper.stepName(service.pairingStep)
                    )
                // A shoe whose link or key failed (retried or given up) is not paired: it leaves the step,
                // so that the pairing does not end on shoes that were only connected.
                if (this is CouldNotConnectLeftPairingState || this is DeviceNeedsResetLeftPairingState)
                    service.pairingStep = if (service.pairingStep == 4) 3 else if (service.pairingStep == 2) 1 else service.pairingStep
                if (this is CouldNotConnectRightPairingState || this is DeviceNeedsResetRightPairingState)
                    service.pairingStep = if (service.pairingStep == 4) 2 else if (service.pairingStep == 3) 1 else service.pairingStep
                when {

                    // Only the first matching branch runs. As a worked downgrade from above: with
                    // step 4, a left DeviceNeedsReset first sets step 3 (right alone), then its
                    // branch further down publishes AlreadyPaired. CouldNotConnect states appear
                    // only in that downgrade and have no branch here. A found shoe's model style
                    // color is published with it.
                    this is DeviceFoundLeftPairingState -> {
                        service.publishPairingEvent(
                            DeviceIdentified(
                                LEFT,
                                modelStyleColor
                            )
                        )
                    }

                    this is DeviceFoundRightPairingState -> {
                        service.publishPairingEvent(
                            DeviceIdentified(
                                RIGHT,
                                modelStyleColor
                            )
                        )
                    }

                    // Searching for any device is reported as BOTH, so subscribers see one event
                    // rather than one per side.
                    this is SearchingForAnyAdaptDevicePairingState -> {
                        service.publishPairingEvent(Searching(BOTH))
                    }
                    this is SearchingForLeftAdaptDevicePairingState -> {
                        service.publishPairingEvent(Searching(LEFT))
                    }
                    this is SearchingForRightAdaptDevicePairingState -> {
                        service.publishPairingEvent(Searching(RIGHT))
                    }
                    // Connecting and the press-button states below carry only the side, with no
                    // text.
                    this is ConnectingLeftPairingState -> {
                        service.publishPairingEvent(ConnectingAuthenticationResult(LEFT))
                    }
                    this is ConnectingRightPairingState -> {
                        service.publishPairingEvent(ConnectingAuthenticationResult(RIGHT))
                    }
                    this is UserPressButtonOnLeftDevicePairingState -> {
                        service.publishPairingEvent(LightedUpAuthenticationResult(LEFT))
                    }
                    this is UserPressButtonOnRightDevicePairingState -> {
                        service.publishPairingEvent(LightedUpAuthenticationResult(RIGHT))
                    }

                    // Left alone gives 2 and right alone gives 3; whichever connects second sees
                    // the other's value and sets 4. Example: right connects (3), then left sees 3
                    // and sets 4. A shoe is connected twice (before and after its key is
                    // confirmed), so 4 stays 4.
                    this is ConnectedLeftPairingState -> {
                        // step 4 once the right shoe was already connected
                        service.pairingStep = if (service.pairingStep == 3 || service.pairingStep == 4) 4 else 2

                        // The step was set just above, so the event and logPairedState both run
                        // after pairingStep already reflects this shoe.
                        service.publishPairingEvent(SuccessAuthenticationResult(LEFT))
                        service
                            .logPairedState()
                    }
                    this is ConnectedRightPairingState -> {
                        // step 4 once the left shoe was already connected
                        service.pairingStep = if (service.pairingStep == 2 || service.pairingStep == 4) 4 else 3

                        // As on the left: step first, then the event and the paired-state log.
                        service.publishPairingEvent(SuccessAuthenticationResult(RIGHT))
                        service
                            .logPairedState()
                    }
                    // pairingStep was already lowered above for this shoe before AlreadyPaired is
                    // published; the state's description text becomes the result.
                    this is DeviceNeedsResetLeftPairingState -> {
                        service.publishPairingEvent(
                            AlreadyPairedAuthenticationResult(
                                LEFT,
                                this.describe()
                            )
                        )
                    }
                    this is DeviceNeedsResetRightPairingState -> {
                        service.publishPairingEvent(
                            AlreadyPairedAuthenticationResult(
                                RIGHT,
                                this.describe()
                            )
                        )
                    }
                    // Stopping is only logged; no event is published, so subscribers are not told
                    // that pairing stopped.
                    this is StoppingPairingState -> {
                        Logger.logBreadcrumb("Pairing Stopped")
                    }
                    // Bonding failure publishes the description text but, unlike DeviceNeedsReset,
                    // leaves pairingStep unchanged.
                    this is BondingDialogFailedLeftState -> {
                        service.publishPairingEvent(
                            BondingFailedAuthenticationResult(
                                LEFT,
                                this.describe()
                            )
                        )
                    }
                    this is BondingDialogFailedRightState -> {
                        service.publishPairingEvent(
                            BondingFailedAuthenticationResult(
                                RIGHT,
                                this.describe()
                            )
                        )
                    }
                    // Might-be-showing carries only the side and also leaves pairingStep
                    // untouched.
                    this is BondingDialogMightBeShowingLeftState -> {
                        service.publishPairingEvent(BondingDialogMightBeShowing(LEFT))
                    }
                    this is BondingDialogMightBeShowingRightState -> {
                        service.publishPairingEvent(BondingDialogMightBeShowing(RIGHT))
                    }

                }
            }
            // Here this is the callback's receiver, and its toString text becomes the result; the
            // event is tagged BOTH rather than one side.
            onErrorListener = {
                Logger.logDebug("ResetErrorDialog", "In failedToStartScannerErrorError")
                service.publishPairingEvent(
                    GoToBleSettingsAuthenticationResult(
                        BOTH,
                        this.toString()
                    )
                )
            }

            // Publishes exactly what the error callback does; only the debug log line tells the
            // two cases apart.
            onFailureListener = {
                Logger.logDebug("ResetErrorDialog", "In unknownScannerError")
                service.publishPairingEvent(
                    GoToBleSettingsAuthenticationResult(
                        BOTH,
                        this.toString()
                    )
                )
            }
        }
    }
}

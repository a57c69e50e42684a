/*
 * Decides how to reach each shoe named by the identifier: the left side, the right side, or both.
 * A shoe that is flagged as locally connected and that the connection policy reports connected is
 * resumed. A shoe that the initLazy checker reports connected is flagged as locally connected and
 * then resumed. Any other shoe gets a firmware scan whose result goes to a side-specific callback.
 * Each side reads the controller's pairedDevices and may write them back through setPairedDevices.
 * For BOTH, the left branch runs first and the right branch second.
 */
package nordanor.controller

import app.util.BluetoothPermissions
import core.AppContext

/**
 * Check if a pairedDevice has connected locally, has connected within this app, or is unknown.
 */
internal class PairedDeviceCheck(
    private val identifierShoe: NordaNorIdentifierShoe,
    private val controller: NordaNorPairedDevicesControllerImpl
) : () -> Unit by {
    /**
     * BOTH matches here and again in the right-side check, so both branches run.
     */
    if (identifierShoe.shoe == Side.LEFT || identifierShoe.shoe == Side.BOTH) {
        val leftState = controller.pairedDevices.leftDevice

        // The first true condition wins, so a shoe passing the first check never has its flag
        // rewritten.
        when {
            leftState.hasConnectedLocally && controller.connectionPolicy.isConnected(
                leftState.connectionAddress
            ) -> {
                AppContext.logger().log(
                    "NordaNorPairedDevicesController",
                    "left has connected locally"
                )

                controller.leftNordaNor.sendResume(identifierShoe.identifier)
            }
            // This check runs only when the flag is false or the policy reports no connection. It
            // re-reads controller.pairedDevices instead of using leftState.
            controller.initLazy.value.isConnected(
                controller.pairedDevices.leftDevice.connectionAddress
            ) -> {
                AppContext.logger().log(
                    "NordaNorPairedDevicesController",
                    "left is known on phone"
                )
                // Sets only the left flag and keeps every other field of the stored pair.
                controller.setPairedDevices(
                    controller.pairedDevices.let { oldValue ->
                        oldValue.copy(
                            leftDevice = oldValue.leftDevice.copy(
                                hasConnectedLocally = true
                            )
                        )
                    }
                )
                controller.leftNordaNor.sendResume(identifierShoe.identifier)
            }
            else -> {
                AppContext.logger().log(
                    "NordaNorPairedDevicesController",
                    "left is unknown, going in for a scan"
                )
                // left has not connected in this app
                // start firmware scan
                if (BluetoothPermissions.isAndroid12OrLater()) {
                    // startScan is used on Android 12 or later and startLegacyScan below it; both
                    // use the left client id and report to LeftScanResultCallback.
                    controller.firmwareUpdater.startScan(
                        scanUUID = controller.leftClient,
                        resultListener = LeftScanResultCallback(controller)
                    )
                } else {
                    controller.firmwareUpdater.startLegacyScan(
                        scanUUID = controller.leftClient,
                        resultListener = LeftScanResultCallback(controller)
                    )
                }
            }
        }
    }
    if (identifierShoe.shoe == Side.RIGHT || identifierShoe.shoe == Side.BOTH) {
        val pairedDevices = controller.pairedDevices
        val rightState = pairedDevices.rightDevice
        // Mirrors the left branch, using rightClient, rightNordaNor and RightScanResultCallback.
        when {
            rightState.hasConnectedLocally && controller.connectionPolicy.isConnected(
                rightState.connectionAddress
            ) -> {
                AppContext.logger().log(
                    "NordaNorPairedDevicesController",
                    "right has connected locally"
                )
                controller.rightNordaNor.sendResume(identifierShoe.identifier)
            }
            // Like the left branch, this re-reads controller.pairedDevices instead of using the
            // local rightState.
            controller.initLazy.value.isConnected(
                controller.pairedDevices.rightDevice.connectionAddress
            ) -> {
                AppContext.logger().log(
                    "NordaNorPairedDevicesController",
                    "right is known on phone"
                )
                // Flags only the right shoe as locally connected, before it is resumed.
                controller.setPairedDevices(
                    controller.pairedDevices.let { oldValue ->
                        oldValue.copy(
                            rightDevice = oldValue.rightDevice.copy(
                                hasConnectedLocally = true
                            )
                        )
                    }
                )
                controller.rightNordaNor.sendResume(identifierShoe.identifier)
            }
            else -> {
                AppContext.logger().log(
                    "NordaNorPairedDevicesController",
                    "right is unknown, going in for a scan"
                )
                // right not connected in this app
                // start firmware scan
                if (BluetoothPermissions.isAndroid12OrLater()) {
                    controller.firmwareUpdater.startScan(
                        scanUUID = controller.rightClient,
                        resultListener = RightScanResultCallback(controller)
                    )
                } else {
                    controller.firmwareUpdater.startLegacyScan(
                        scanUUID = controller.rightClient,
                        resultListener = RightScanResultCallback(controller)
                    )
                }
            }
        }
    }
}

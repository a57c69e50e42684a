/*
 * Callback object for PairedDevicesError that reports the error's message as warning telemetry
 * through NordaNor.logger and then returns.
 */
package app.syvabex

import app.adapt.kit.PairedDevicesError
import telemetry.MessageTelemetryInfo
import telemetry.WarningTelemetry

    object DeviceColorDefaults : (PairedDevicesError) -> Unit {
    override fun invoke(error: PairedDevicesError) {
        NordaNor.logger.report(
            WarningTelemetry(
                MessageTelemetryInfo(
                    "Error retrieving Shoes in init(): ${error.message}"
                )
            )
        )
    }

}

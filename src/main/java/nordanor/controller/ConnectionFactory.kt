/*
 * Supplies a new FirmwareRepositoryImpl built on ApiClient each time it is invoked.
 */
package nordanor.controller

import firmware.FirmwareRepository
import firmware.FirmwareRepositoryImpl
import network.ApiClient

internal class ConnectionFactory : () -> FirmwareRepository by { FirmwareRepositoryImpl(ApiClient) }

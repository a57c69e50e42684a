package nordanor.controller

import app.pairing.PairedDevicesRepository

/**
 * Object to facilitate the NordaNorPairedDevicesControllerImpl initialization
 */
internal object DefaultScanConfig
    : () -> PairedDevicesRepository by { PairedDevicesRepository.instance }

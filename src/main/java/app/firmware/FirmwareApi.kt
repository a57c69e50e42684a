package app.firmware

import adapt.model.FirmwareUpdate
import app.network2.NordaNorNetworkException
import firmware3.Version

interface FirmwareApi {

    @Throws(NordaNorNetworkException::class)
    fun fetchFirmwareInfo(version: Version): FirmwareUpdate

    /**
     * FirmwareHttpApi wraps every failure here in NordaNorNetworkException too.
     */
    fun fetchFirmwareBytes(fullUrl: String): ByteArray
}

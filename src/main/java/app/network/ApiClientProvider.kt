/*
 * Contract for anything that exposes a FirmwareApi, with a version constant of zero.
 */
package app.network

import app.firmware.FirmwareApi

interface ApiClientProvider {

    companion object {
        const val version: Int = 0
    }

    val apiClient: FirmwareApi
}

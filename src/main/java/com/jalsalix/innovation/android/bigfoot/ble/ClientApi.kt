/*
 * Pairs mutable firmware and device API strings with a production base constant.
 */
package com.jalsalix.innovation.android.bigfoot.ble

data class ClientApi(
    var firmwareApi: String,
    var deviceApi: String
) {
    companion object {
        const val BASE_API_PROD = "https://api.example"
    }
}

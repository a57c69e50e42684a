/*
 * Declares a suspend fetch of paired devices; get() returns the PairDataApiImpl singleton.
 */
package com.jalsalix.adapt.adk.api

import app.adapt.kit.PairedDevices

interface PairDataApi {
    suspend fun retrievePairFromNetwork(): List<PairedDevices>?

    companion object {
        fun get(): PairDataApi = PairDataApiImpl
    }
}

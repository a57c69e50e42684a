/*
 * Holds library-wide setup that the rest of the module reads: init copies the logger, application
 * and debug flag from the given config, then starts CoreRFModule with the same application and
 * logger. The lateinit fields throw until init has run, so init must come before any use. logout
 * wipes stored pairing data and preferences, empties the in-memory cache, disconnects every
 * controller and resets the client.
 */
package com.jalsalix.innovation.android.bigfoot.ble

import android.app.Application

import com.jalsalix.corerf.bigfoot.Authentication
import com.jalsalix.corerf.bigfoot.CoreRFModule
import com.jalsalix.innovation.android.bigfoot.ble.network.client.BigfootClient
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepository
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper
import com.jalsalix.log.nikeliblog.NikeLibLogger

object BigfootCoreModule {

    internal lateinit var nikeLogger: NikeLibLogger

    internal lateinit var application: Application

    internal lateinit var bigfootCoreConfig: BigfootCoreConfig

    /**
     * Stays false until init copies isDebug from the config.
     */
    internal var canLog = false

    val DEFAULT_KEY = Authentication.DEFAULT_KEY

    fun init(bigfootCoreConfig: BigfootCoreConfig) {
        this.bigfootCoreConfig = bigfootCoreConfig
        nikeLogger = bigfootCoreConfig.nikeLogger
        application = bigfootCoreConfig.application
        canLog = bigfootCoreConfig.isDebug
        // Runs last, after the fields it shares with the config are set.
        initCoreRf(bigfootCoreConfig)
    }

    private fun initCoreRf(bigfootCoreConfig: BigfootCoreConfig) {
        CoreRFModule.init(bigfootCoreConfig.application, bigfootCoreConfig.nikeLogger)
    }

    /**
     * Clears stored pairing data, preferences and the in-memory cache, and disconnects all devices.
     */
    fun logout() {
        BigfootPairedDevicesPreferenceHelper.nuke()
        BigfootPreferenceHelper.nuke()
        InMemoryBigfootCoreCache.clear()
        BigfootControllerRepository.disconnectAll()
        BigfootClient.reset()
    }
}

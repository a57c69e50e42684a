package com.jalsalix.corerf.bigfoot

import android.app.Application

/**
 * logger is read when this file's class initializes; application is read lazily on first access.
 */
internal val logger: CoreRFLogger = CoreRFModule.coreRFLogger
internal val application: Application by lazy { CoreRFModule.application }

package com.jalsalix.adapt.adk

import android.os.Parcelable
import sdk.adapt.core.result.ControllerResult

/**
 * Common base for firmware results, Parcelable so they can cross Bundles and Intents.
 */
abstract class FirmwareControllerResult : ControllerResult, Parcelable

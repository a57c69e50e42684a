/*
 * Singleton RateApp result that carries no data and is sent after a cancel.
 */
package com.jalsalix.adapt.repository

object CancelRateAppDialog : RateApp()

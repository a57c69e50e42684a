/*
 * Exception signalling that Bluetooth is off and must be turned on.
 */
package com.jalsalix.corerf.bigfoot.discover

class UserHasBluetoothOff: Exception("The user has turned off bluetooth. Bluetooth needs to be turned on.")

/*
 * Exception signalling that the user has turned location services off.
 */
package com.jalsalix.corerf.bigfoot.discover

class UserHasLocationTurnedOff: Exception("The user has turned off location services. User needs to be pointed to ")

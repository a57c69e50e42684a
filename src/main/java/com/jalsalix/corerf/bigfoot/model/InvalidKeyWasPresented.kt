/*
 * Authentication outcome for an invalid stored key, carrying a default explanation.
 */
package com.jalsalix.corerf.bigfoot.model

data class InvalidKeyWasPresented(val message: String = "The key was stored incorrectly. This key is not valid. Needs to be blown away.") : CoreRFAuthentication()

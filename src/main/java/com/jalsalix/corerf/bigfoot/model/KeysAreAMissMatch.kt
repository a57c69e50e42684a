/*
 * Authentication outcome for mismatched device and user keys, with a default message.
 */
package com.jalsalix.corerf.bigfoot.model

data class KeysAreAMissMatch(val message: String = "The Device and The User have miss matching Keys. Must re-pair to the shoes") : CoreRFAuthentication()

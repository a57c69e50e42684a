/*
 * Singleton authentication outcome for a timeout at the start of authentication.
 */
package com.jalsalix.corerf.bigfoot.model

object StartOfAuthenticationTimeOut : CoreRFAuthentication()

/*
 * Singleton authentication outcome for a timeout while generating the key exchange.
 */
package com.jalsalix.corerf.bigfoot.model

object GeneratingKeyExchangeTimedOut : CoreRFAuthentication()

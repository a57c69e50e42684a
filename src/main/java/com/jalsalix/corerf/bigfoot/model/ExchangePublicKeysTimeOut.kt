/*
 * Singleton authentication outcome for a timed-out public key exchange.
 */
package com.jalsalix.corerf.bigfoot.model

object ExchangePublicKeysTimeOut : CoreRFAuthentication()

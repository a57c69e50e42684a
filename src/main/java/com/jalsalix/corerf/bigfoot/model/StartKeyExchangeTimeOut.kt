/*
 * Singleton authentication outcome for a timeout when starting the key exchange.
 */
package com.jalsalix.corerf.bigfoot.model

object StartKeyExchangeTimeOut : CoreRFAuthentication()

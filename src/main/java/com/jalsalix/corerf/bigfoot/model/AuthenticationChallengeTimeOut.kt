/*
 * Singleton authentication outcome signalling that the challenge step timed out.
 */
package com.jalsalix.corerf.bigfoot.model

object AuthenticationChallengeTimeOut : CoreRFAuthentication()

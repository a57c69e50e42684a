/*
 * Sealed root of the authentication outcomes, so when-expressions over them can be exhaustive.
 */
package com.jalsalix.corerf.bigfoot.model

sealed class CoreRFAuthentication

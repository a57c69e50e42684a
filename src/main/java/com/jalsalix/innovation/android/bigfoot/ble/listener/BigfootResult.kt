/*
 * Sealed base for result events, extended by the success and failure wrappers.
 */
package com.jalsalix.innovation.android.bigfoot.ble.listener

sealed class BigfootResult<out Result>

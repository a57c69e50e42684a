/*
 * Declares a file-private Long constant of 10,000, visible only in this file.
 */
package com.jalsalix.adapt.ui.settings

private const val ALLOW_DISCONNECT_TIME = 10_000L

package com.jalsalix.adapt

/**
 * Tagging interface that indicates that issues with the internet connection should be shown.
 */
interface ShowLackOfInternetConnection

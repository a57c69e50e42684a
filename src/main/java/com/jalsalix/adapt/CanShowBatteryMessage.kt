package com.jalsalix.adapt

/**
 * A marker interface for [Activity]'s that when implemented will automatically show a battery message
 * whenever the associated device for this application is running lower than the set battery threshold.
 */
interface CanShowBatteryMessage : CanShowMessage

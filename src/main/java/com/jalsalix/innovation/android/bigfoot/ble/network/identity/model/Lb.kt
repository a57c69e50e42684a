package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

/**
 * The "lb" opt-in object; nothing reads its keys.
 */
class Lb

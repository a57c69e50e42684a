package com.jalsalix.innovation.android.bigfoot.ble.network.identity.model

/**
 * The "v1" settings object; nothing reads its keys.
 */
class V1

/*
 * Holds what a Bluetooth connection needs: a context, the target device and an auth key. Equality
 * and hashing use the application context, the device and the key's byte contents, so two
 * instances built from different contexts of one application compare equal.
 */
package com.jalsalix.corerf.bigfoot.request.model

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Context
import java.util.Arrays

data class BigfootConnect(
        private val context: Context,
        val device: BluetoothDevice,
        val authKey: ByteArray) {

  /**
   * The cast is made at construction and throws if applicationContext is not an Application.
   */
  val application = context.applicationContext as Application

  // Compares by application rather than by the context passed in
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as BigfootConnect

    if (application != other.application) return false
    if (device != other.device) return false
    if (!Arrays.equals(authKey, other.authKey)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = application.hashCode()
    result = 31 * result + device.hashCode()
    result = 31 * result + Arrays.hashCode(authKey)
    return result
  }
}

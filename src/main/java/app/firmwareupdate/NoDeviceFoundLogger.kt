/*
 * Callback that passes a no-device label and the fragment's class name to JsonUtil.send.
 */
package app.firmwareupdate

import app.json.JsonUtil
import app.logging.Logger3

class NoDeviceFoundLogger(private val mThis: SettingsFragment) : () -> Unit {
  override fun invoke() {
    JsonUtil.send("No Device Found : ", this.mThis.javaClass.simpleName, Logger3)
  }
}

package app.nordanor

import android.os.Parcelable
import app.syvabex.AdaptIdentifier

/**
 * Base class holding the device id
 * @property deviceId device id
 * @param adaptIdentifier adapt identifier
 */
abstract class AdaptDeviceInfo(
  val deviceId: String,
  adaptIdentifier: AdaptIdentifier
) : Parcelable {
  /**
   * Indicates that the device id starts with 'L'
   */
  val isLPrefixed = deviceId.startsWith('L', ignoreCase = true)

  /**
   * Indicates that the device id does not start with 'L'
   */
  val isNotLPrefixed = !isLPrefixed
}

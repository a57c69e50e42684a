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
   * Indicates a left shoe: the scan ends its device id with the side ("...L")
   */
  val isLPrefixed = deviceId.endsWith('L', ignoreCase = true)

  /**
   * Indicates a right shoe
   */
  val isNotLPrefixed = !isLPrefixed
}

/*
 * Plain value holder for one firmware slot image's version, upload status, sizes and checksums,
 * with no parcelling. Only hashCode and toString are overridden.
 */
package adapt.device

import androidx.appcompat.widget.UploadStatusAndAuthNames
import enums.EnumUnboxing as EnumCodes

data class FirmwareSlotImageStats(
    val version: String,
    val firmwareUploadStatus: Int,
    val downloadedImageSize: Int,
    val imageChecksum: Int,
    val imageDataChecksum: Int,
    val imageSize: Int,
    val revision: Int
) {
  /**
   * Standard 31-multiplier fold over all seven fields in declaration order, letting Int overflow
   * wrap. The upload status code goes through EnumCodes.hashCodeOf instead of its own hashCode.
   */
  override fun hashCode(): Int {
    var result = version.hashCode()
    result = result * 31 + EnumCodes.hashCodeOf(firmwareUploadStatus)
    result = result * 31 + downloadedImageSize.hashCode()
    result = result * 31 + imageChecksum.hashCode()
    result = result * 31 + imageDataChecksum.hashCode()
    result = result * 31 + imageSize.hashCode()
    result = result * 31 + revision.hashCode()
    return result
  }

  override fun toString() =
      "FirmwareSlotImageStats(version=$version, firmwareUploadStatus=${UploadStatusAndAuthNames.uploadStatusName(firmwareUploadStatus)}, downloadedImageSize=$downloadedImageSize, imageChecksum=$imageChecksum, imageDataChecksum=$imageDataChecksum, imageSize=$imageSize, revision=$revision)"
}

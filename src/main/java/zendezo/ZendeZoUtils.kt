package zendezo

import adapt.settings.SharedPrefsAppSettings
import adapt.setup.ZendeZoDefaults
import androidx.annotation.StringRes
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.api.PairDataRepository

object ZendeZoUtils {

  val settingsStore = SharedPrefsAppSettings

  /**
   * Returns the per-device Auto-Lace Default size, or the global default (50,50) when the device
   * hasn't saved one.
   */
  fun getPresetSize(): ZendeZoDefaults {
    val deviceAddress = PairDataRepository.getDefaultAndConnectedId()

    // A matched device with no saved default also falls back to 50/50.
    settingsStore.getShoeDataList()?.find { it.staticPairId == deviceAddress }?.let {
      return it.zendeZoDefault ?: ZendeZoDefaults(50, 50)
    }

    return ZendeZoDefaults(50, 50)
  }

  /**
   * Returns true if the zendezo is currently enabled for the default paired id
   */
  fun isZendeZoEnabled(): Boolean {
    val deviceAddress = PairDataRepository.getDefaultAndConnectedId()

    // No stored list or no matching device reads as disabled.
    return settingsStore.getShoeDataList()?.find { it.staticPairId == deviceAddress }?.isZendeZoEnabled ?: false

  }

  /**
   * Stores [left] and [right] as the per-device Auto-Lace Default size. If no stored device matches,
   * the list is saved back unchanged.
   */
  fun saveSelectedSize(left: Int, right: Int) {
    val deviceAddress = PairDataRepository.getDefaultAndConnectedId()
    val oldList = settingsStore.getShoeDataList() ?: arrayListOf()
    // The element is changed in place inside oldList, so the save below persists it.
    oldList.find { it.staticPairId == deviceAddress }?.let { device ->
      device.zendeZoDefault = ZendeZoDefaults(left, right)
    }
    settingsStore.saveShoeDataList(oldList)
  }

  /** Clamps [percent] to 1..100. */
  fun clampPercent(percent: Int): Int {
    // Zero and negatives become 1, not 0: -5 gives 1, 150 gives 100.
    if (percent <= 0) {
      return 1
    }
    if (percent >= 100) {
      return 100
    }
    return percent
  }

  /**
   * Exhaustive when: a new ZendeZoError value needs a title here and a message below.
   */
  @StringRes
  fun getErrorTitleRes(error: ZendeZoError): Int = when (error) {
    ZendeZoError.UNKNOWN_STATE_AL_ON -> R.string.auto_lace_unknown_on_error_title
    ZendeZoError.UNKNOWN_STATE_AL_OFF -> R.string.auto_lace_unknown_off_error_title
    ZendeZoError.ADVANCED_PRESET_SELECTED -> R.string.auto_lace_unknown_selection_error_title
  }

  @StringRes
  fun getErrorMessageRes(error: ZendeZoError): Int = when (error) {
    ZendeZoError.UNKNOWN_STATE_AL_ON -> R.string.auto_lace_unknown_on_error_message
    ZendeZoError.UNKNOWN_STATE_AL_OFF -> R.string.auto_lace_unknown_off_error_message
    ZendeZoError.ADVANCED_PRESET_SELECTED -> R.string.auto_lace_unknown_selection_error_message
  }
}

package core

import com.jalsalix.adapt.adk.model.AdaptFirmwareStage

/**
 * Reads the firmware update stage that the app last stored for the shoes; null when no update has
 * been seen.
 */
interface FirmwareStageProvider {
    fun currentStage(): AdaptFirmwareStage?
}

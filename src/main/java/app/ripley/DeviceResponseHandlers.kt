/*
 * Every class but one subclasses ResponseHandler and overrides parse: it casts the raw reply to a
 * ByteArray, decodes it with the matching telemetry or batch message, and builds the app's model
 * that the wrapped Callback receives. SystemResetCallback instead implements ValueResponse
 * directly and forwards to its listener itself. Only FirmwareVersionCallback changes state outside
 * its return value, by writing to the RipleyDevice it holds.
 */
package app.ripley

import adapt.device.ActivityType
import adapt.device.BatteryStats
import adapt.device.BatteryStatus
import adapt.device.BigfootStats
import adapt.device.BleStats
import adapt.device.ChargingState
import adapt.device.CurrentStats
import adapt.device.CustomAnimation
import adapt.device.FirmwareSlotImageStats
import adapt.device.GestureAction
import adapt.device.GestureClassification
import adapt.device.GestureConfiguration
import adapt.device.GestureStatistics
import adapt.device.SessionId
import adapt.device.SessionInfo
import adapt.device.ServoStats
import adapt.device.ShoeLedLight
import adapt.device.StateStats
import adapt.device.ToggleState
import adapt.device.UserAnimation
import adapt.device.WakeupStats
import adapt.kit.model.GestureStats
import callback.Callback
import response.ValueResponse
import adapt.device.DeviceStatusReason
import sensor.batch.Response2
import device.telemetry.AnimationStatus
import device.telemetry.AnimationStatus2
import device.telemetry.ColorSetting
import device.telemetry.DeviceStats
import device.telemetry.FirmwareVersion
import device.telemetry.LedColor
import device.telemetry.Position
import device.telemetry.ProductId
import device.telemetry.SerialNumber
import device.telemetry.TextMessage
import net.sydalor.ResponseHandler
import sensor.batch.ActivityEvent
import sensor.batch.AutoAdaptEvent
import sensor.batch.SessionEnvelope
import sensor.batch.SessionIdList
import session.GestureEntries

/**
 * The replies of the shoe's commands, each parsed from its message into the value that the
 * request is answered with. A payload that does not parse fails the request.
 */

class PositionCallback(request: Callback<Int>) : ResponseHandler<Int>(request) {
    /**
     * positionPercentage is passed on as sent; no range check is made here.
     */
    override fun parse(data: Any?): Int = Position.parseFrom(data as ByteArray).positionPercentage
}

/**
 * Decodes the same Position message as PositionCallback, so a preset reply and a position reply
 * only differ in the callback they complete.
 */
class PresetCallback(request: Callback<Int>) : ResponseHandler<Int>(request) {
    override fun parse(data: Any?): Int = Position.parseFrom(data as ByteArray).positionPercentage
}

/**
 * The charger state arrives as its protocol number (0 on the charger ... 3 charging error);
 * anything else is an error state.
 */
class BatteryCallback(request: Callback<BatteryStatus>) : ResponseHandler<BatteryStatus>(request) {
    override fun parse(data: Any?): BatteryStatus {
        val status = device.telemetry.BatteryStatus.parseFrom(data as ByteArray)
        // Each known charger state maps to the ChargingState of the same name; any other value
        // becomes ERROR, which FirmwareUploadCallback refuses just like CHARGING_ERROR.
        val state = when (status.status) {
            device.telemetry.BatteryStatus.ChargerState.ON_CHARGER -> ChargingState.ON_CHARGER
            device.telemetry.BatteryStatus.ChargerState.OFF_CHARGER -> ChargingState.OFF_CHARGER
            device.telemetry.BatteryStatus.ChargerState.ON_CHARGING -> ChargingState.ON_CHARGING
            device.telemetry.BatteryStatus.ChargerState.CHARGING_ERROR -> ChargingState.CHARGING_ERROR
            else -> ChargingState.ERROR
        }
        // The percent is copied unchanged, so a reply of 42 while off the charger becomes
        // BatteryStatus(42, OFF_CHARGER).
        return BatteryStatus(status.batteryPercent, state)
    }
}

/**
 * Red, green and blue are taken as sent, unlike AnimationColorCallback; a brightness number of 3
 * gives the level 2.
 */
class LedBaseColorCallback(request: Callback<ShoeLedLight>) : ResponseHandler<ShoeLedLight>(request) {
    // The shoe's brightness is one above the level's index (0 is off), as setSecurityLevel sends it.
    override fun parse(data: Any?): ShoeLedLight =
        LedColor.parseFrom(data as ByteArray).run { ShoeLedLight(red, green, blue, brightness.number - 1) }
}

/**
 * The animation colour channels are sent scaled by 256 (see setSecurityLevel), so they are scaled
 * back here.
 */
class AnimationColorCallback(request: Callback<ShoeLedLight>) : ResponseHandler<ShoeLedLight>(request) {
    /**
     * Integer division drops the remainder: a redOutput of 65280 becomes 255, and one of 300
     * becomes 1.
     */
    override fun parse(data: Any?): ShoeLedLight =
        ColorSetting.parseFrom(data as ByteArray).run { ShoeLedLight(redOutput / 256, greenOutput / 256, blueOutput / 256) }
}

/**
 * Reads the running firmware version and keeps it on the device, so later requests are validated
 * against it.
 */
class FirmwareVersionCallback(request: Callback<String>, private val device: RipleyDevice) : ResponseHandler<String>(request) {
    override fun parse(data: Any?): String {
        // The version is written as major.minor.revision, so 2, 3 and 17 give "2.3.17".
        val version = FirmwareVersion.parseFrom(data as ByteArray).run { "$majorVersion.$minorVersion.$revision" }
        // The version is stored on the device before the string is returned from parse.
        device.firmwareVersion = adapt.device.SemanticVersion(version)
        return version
    }
}

/**
 * Builds the same string as FirmwareVersionCallback but never writes to the device, so reading a
 * slot's version leaves the kept running version as it is.
 */
class FirmwareSlotVersionCallback(request: Callback<String>, private val device: RipleyDevice) : ResponseHandler<String>(request) {
    override fun parse(data: Any?): String =
        FirmwareVersion.parseFrom(data as ByteArray).run { "$majorVersion.$minorVersion.$revision" }
}

class FirmwareImageStatsCallback(request: Callback<FirmwareSlotImageStats>) : ResponseHandler<FirmwareSlotImageStats>(request) {
    override fun parse(data: Any?): FirmwareSlotImageStats = FirmwareVersion.parseFrom(data as ByteArray).run {
        // The slot status is its ordinal plus one, so the first status constant becomes 1.
        // revision is used twice: inside the version string and as the last argument.
        FirmwareSlotImageStats("$majorVersion.$minorVersion.$revision", status.ordinal + 1, downloadedImageSize,
            imageChecksum, imageDataChecksum, imageSize, revision)
    }
}

class SerialNumberCallback(request: Callback<String>) : ResponseHandler<String>(request) {
    override fun parse(data: Any?): String = SerialNumber.parseFrom(data as ByteArray).serialNumber
}

class ProductIdCallback(request: Callback<String>) : ResponseHandler<String>(request) {
    /**
     * productId is a byte string, which is decoded as UTF-8.
     */
    override fun parse(data: Any?): String = ProductId.parseFrom(data as ByteArray).productId.toStringUtf8()
}

class AsciiCommandCallback(request: Callback<ByteArray>) : ResponseHandler<ByteArray>(request) {
    /**
     * The reply bytes are handed on without any decoding.
     */
    override fun parse(data: Any?): ByteArray = data as ByteArray
}

/**
 * A text reply to the reset command counts as done.
 */
class SystemResetCallback(private val listener: Callback<Boolean>) : ValueResponse<ByteArray, String> {
    /**
     * The command text that is sent to the shoe; the bytes of the reply are never inspected.
     */
    override val value = "fw system_reset"

    /**
     * Any successful reply reports true, whatever its content.
     */
    override fun onSuccess(response: ByteArray) = listener.onSuccess(true)
    override fun onFailure(throwable: Throwable) = listener.onFailure(throwable)
}

class GestureCountCallback(request: Callback<GestureStatistics>) : ResponseHandler<GestureStatistics>(request) {
    /**
     * Only the double-tap counts are read: the total classifications and the false positives, in
     * that order.
     */
    override fun parse(data: Any?): GestureStatistics = sensor.batch.DoubleTapStats.parseFrom(data as ByteArray).run {
        GestureStatistics(totalDoubleTapClassifications, doubleTapFalsePositives)
    }
}

class UserAnimationCallback(request: Callback<UserAnimation>) : ResponseHandler<UserAnimation>(request) {
    override fun parse(data: Any?): UserAnimation = UserAnimation.fromSpec(AnimationStatus.parseFrom(data as ByteArray))
}

class CustomAnimationCallback(request: Callback<CustomAnimation>) : ResponseHandler<CustomAnimation>(request) {
    override fun parse(data: Any?): CustomAnimation = CustomAnimation.fromSpec(AnimationStatus2.parseFrom(data as ByteArray))
}

class AutoAdaptStateCallback(request: Callback<ToggleState>) : ResponseHandler<ToggleState>(request) {
    /**
     * autoAdaptEnabled is used as an index into ToggleState, so the protocol's numbers must follow
     * the enum's declaration order; a number past the last constant throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun parse(data: Any?): ToggleState = ToggleState.values()[AutoAdaptEvent.parseFrom(data as ByteArray).autoAdaptEnabled]
}

class ActivityStateCallback(request: Callback<ActivityType>) : ResponseHandler<ActivityType>(request) {
    /**
     * The same index rule holds here: the activity number picks ActivityType by position in the
     * enum.
     */
    override fun parse(data: Any?): ActivityType = ActivityType.values()[ActivityEvent.parseFrom(data as ByteArray).activity]
}

class ActiveSessionCallback(request: Callback<SessionId>) : ResponseHandler<SessionId>(request) {
    /**
     * The message type is written with its full name because the app model SessionId has the same
     * simple name.
     */
    override fun parse(data: Any?): SessionId = SessionId(sensor.batch.SessionId.parseFrom(data as ByteArray).sessionID)
}

class SessionInfoCallback(request: Callback<SessionInfo>) : ResponseHandler<SessionInfo>(request) {
    override fun parse(data: Any?): SessionInfo = SessionEnvelope.parseFrom(data as ByteArray).run {
        // The fields are passed by position, so their order must match SessionInfo's constructor.
        SessionInfo(SessionId(sessionIdMsg.sessionID), timestamp, size, crc, state)
    }
}

/**
 * The list holds session ids only; [SessionListHandler] reads each one's information.
 */
class SessionListCallback(request: Callback<List<Int>>) : ResponseHandler<List<Int>>(request) {
    /**
     * The ids are returned as they are, and an empty list stays empty.
     */
    override fun parse(data: Any?): List<Int> = SessionIdList.parseFrom(data as ByteArray).sessionIDsList
}

class GestureConfigQueryCallback(request: Callback<List<GestureConfiguration>>) : ResponseHandler<List<GestureConfiguration>>(request) {
    override fun parse(data: Any?): List<GestureConfiguration> =
        GestureEntries.parseFrom(data as ByteArray).entriesList.map {
            // Both the gesture and the action are enum indices; a number the app's enum does not
            // have throws instead of being skipped.
            GestureConfiguration(GestureClassification.values()[it.gesture], GestureAction.values()[it.action])
        }
}

/**
 * The shoe answers a new gesture configuration with a status; a status it does not name is
 * UNKNOWN.
 */
class GestureConfigurationCallback(request: Callback<DeviceStatusReason>) : ResponseHandler<DeviceStatusReason>(request) {
    override fun parse(data: Any?): DeviceStatusReason {
        // The response type is matched by its name, not by its number: a wire value named like a
        // DeviceStatusReason constant maps to that constant.
        val status = Response2.parseFrom(data as ByteArray).responseType.name
        return DeviceStatusReason.values().firstOrNull { it.name == status } ?: DeviceStatusReason.UNKNOWN
    }
}

/**
 * The shoe's system statistics, each group into its device model.
 */
class SystemStatsCallback(request: Callback<BigfootStats>) : ResponseHandler<BigfootStats>(request) {
    /**
     * Each nested group is unpacked into its model field by field, so every argument list must
     * keep the order of that model's constructor.
     */
    override fun parse(data: Any?): BigfootStats = DeviceStats.parseFrom(data as ByteArray).run {
        BigfootStats(
            batteryStats.run {
                BatteryStats(batteryIdlePercent, batteryLacingPercent, batterySleepPercent, chargeCt, lifetimeSec,
                    onChargerCt, timeChargingSec, timeOnChargerSec, timeSleepingSec)
            },
            bleStats.run { BleStats(timeConnectedSec, timeConnectedToCurrentDeviceSec) },
            currentStats.run { CurrentStats(histo0, histo1, histo2, histo3, histo4, histo5, histo6, histo7, histo8) },
            servoStats.run {
                ServoStats(zendezoTightenCt, buttonManualLoosenCt, buttonManualTightenCt, idleTimeSec, lacedTimeSec,
                    loosenSpool_deg, maxTightenCt, presetChangeCt, tightenSpoolDeg)
            },
            stateStats.run { StateStats(idleCt, lacingCt, latchedCt, sleepCt) },
            wakeupStats.run { WakeupStats(bleWakeupCt, buttonWakeupCt, capsenseWakeupCt, chargerWakeupCt) },
            gestureStats.run { GestureStats(totalDoubleTapClassifications, doubleTapFalsePositives) },
        )
    }
}
